/*
 * Turns the server's charge reply, a JSON string, into a ChargeRootBean and decides whether to
 * hand it back. Top-level status and signing fields are copied first. Next come the nested charge
 * object, then the channel-specific parameters under charge.extra.<paySource>.parmMap, each only
 * when its key is present. A reply with a status and no charge is returned at once; any other
 * reply is returned only after its signature checks out against SdkConfig.publicKey. Empty input,
 * a failed check or any exception during parsing or verification yields null.
 */
package com.mibenia.paysdk.net;

import com.mibenia.paysdk.charge.ChargeBean;
import com.mibenia.paysdk.charge.ChargeExtraBean;
import com.mibenia.paysdk.charge.ChargeRootBean;
import com.mibenia.paysdk.config.SdkConfig;
import com.mibenia.paysdk.crypto.SignUtil;
import com.mibenia.paysdk.crypto.SignVerifier;
import com.mibenia.paysdk.util.AmountFormatter;
import com.mibenia.paysdk.util.Logger;
import com.mibenia.paysdk.validate.ParamChecks;

import org.json.JSONObject;

/**
 * 解析响应结果
 */
public class ResponseParser {

    /**
     * 解析charge
     */
    public ChargeRootBean parse(String serverResult, String paySource) {
        // Nothing to parse, so null is returned before any bean is built, the same result a failed
        // signature check gives.
        if (ParamChecks.isEmpty(serverResult)) {
            return null;
        }
        ChargeRootBean chargeRootBean = new ChargeRootBean();
        // Every failure in this block, from malformed JSON to an error thrown by the signing
        // helpers, is caught at the end and leads to null.
        try {
            JSONObject object = new JSONObject(serverResult);
            // Each field is guarded by has, so a key missing from the reply leaves the bean field
            // at its default rather than the empty string optString returns for absent keys.
            if (object.has("ret_code")) {
                chargeRootBean.retCode = object.optString("ret_code");
            }
            if (object.has("ex_code")) {
                chargeRootBean.exCode = object.optString("ex_code");
            }
            if (object.has("ret_info")) {
                chargeRootBean.retInfo = object.optString("ret_info");
            }
            if (object.has("ex_msg")) {
                chargeRootBean.exMsg = object.optString("ex_msg");
            }
            if (object.has("charset")) {
                chargeRootBean.charset = object.optString("charset");
            }
            if (object.has("sign_info")) {
                chargeRootBean.signInfo = object.optString("sign_info");
            }
            if (object.has("app_id")) {
                chargeRootBean.appId = object.optString("app_id");
            }
            if (object.has("sign_type")) {
                chargeRootBean.signType = object.optString("sign_type");
            }
            if (object.has("version")) {
                // The reply's top-level version goes to sVersion; charge.extra has its own version
                // field, filled from parmMap further down.
                chargeRootBean.sVersion = object.optString("version");
            }
            if (object.has("live_mode")) {
                // optBoolean yields false unless the value is the boolean true or a string equal
                // to "true" ignoring case.
                chargeRootBean.liveMode = object.optBoolean("live_mode");
            }
            // A ChargeBean is created whenever the key exists, so a charge object with none of the
            // known keys still gives an empty bean, not null.
            if (object.has("charge")) {
                JSONObject chargeObject = object.optJSONObject("charge");
                chargeRootBean.charge = new ChargeBean();
                if (chargeObject.has("charge_id")) {
                    chargeRootBean.charge.chargeId = chargeObject.optString("charge_id");
                }
                if (chargeObject.has("order_no")) {
                    chargeRootBean.charge.orderNo = chargeObject.optString("order_no");
                }
                if (chargeObject.has("merch_id")) {
                    chargeRootBean.charge.merchId = chargeObject.optString("merch_id");
                }
                if (chargeObject.has("channel")) {
                    chargeRootBean.charge.channel = chargeObject.optString("channel");
                }
                if (chargeObject.has("currency")) {
                    chargeRootBean.charge.currency = chargeObject.optString("currency");
                }
                if (chargeObject.has("amount")) {
                    // Read as a double, NaN if not numeric, and passed through
                    // AmountFormatter.format before it is stored.
                    chargeRootBean.charge.amount = AmountFormatter.format(chargeObject.optDouble("amount"));
                }
                if (chargeObject.has("subject")) {
                    chargeRootBean.charge.subject = chargeObject.optString("subject");
                }
                if (chargeObject.has("body")) {
                    chargeRootBean.charge.body = chargeObject.optString("body");
                }
                if (chargeObject.has("time_expire")) {
                    chargeRootBean.charge.timeExpire = chargeObject.optString("time_expire");
                }
                if (chargeObject.has("time_paid")) {
                    chargeRootBean.charge.timePaid = chargeObject.optString("time_paid");
                }
                if (chargeObject.has("ex_trans_no")) {
                    chargeRootBean.charge.exTransNo = chargeObject.optString("ex_trans_no");
                }
                // The charge has its own ex_code and ex_msg, kept apart from the top-level ones
                // read earlier.
                if (chargeObject.has("ex_code")) {
                    chargeRootBean.charge.exCode = chargeObject.optString("ex_code");
                }
                if (chargeObject.has("ex_msg")) {
                    chargeRootBean.charge.exMsg = chargeObject.optString("ex_msg");
                }
                if (chargeObject.has("create_time")) {
                    chargeRootBean.charge.createTime = chargeObject.optString("create_time");
                }
                // 不同支付通道返回的值不一样
                if (chargeObject.has("extra")) {
                    JSONObject extraObject = chargeObject.optJSONObject("extra");
                    // paySource picks which channel's block to read; if extra has no entry under
                    // that key, or the entry lacks parmMap, charge.extra stays null.
                    if (extraObject.has(paySource)) {
                        JSONObject paySourceObject = extraObject.optJSONObject(paySource);
                        if (paySourceObject.has("parmMap")) {
                            // The extra bean holds the fields any channel might send; only the
                            // keys present in this channel's parmMap are filled.
                            chargeRootBean.charge.extra = new ChargeExtraBean();
                            JSONObject parmMapObject = paySourceObject.optJSONObject("parmMap");
                            if (parmMapObject.has("sign")) {
                                chargeRootBean.charge.extra.sign = parmMapObject.optString("sign");
                            }
                            if (parmMapObject.has("body")) {
                                chargeRootBean.charge.extra.body = parmMapObject.optString("body");
                            }
                            if (parmMapObject.has("_input_charset")) {
                                chargeRootBean.charge.extra.inputCharset = parmMapObject.optString("_input_charset");
                            }
                            if (parmMapObject.has("total_fee")) {
                                chargeRootBean.charge.extra.totalFee = parmMapObject.optString("total_fee");
                            }
                            if (parmMapObject.has("subject")) {
                                chargeRootBean.charge.extra.subject = parmMapObject.optString("subject");
                            }
                            if (parmMapObject.has("sign_type")) {
                                chargeRootBean.charge.extra.signType = parmMapObject.optString("sign_type");
                            }
                            if (parmMapObject.has("notify_url")) {
                                chargeRootBean.charge.extra.notifyUrl = parmMapObject.optString("notify_url");
                            }
                            if (parmMapObject.has("service")) {
                                chargeRootBean.charge.extra.service = parmMapObject.optString("service");
                            }
                            if (parmMapObject.has("seller_id")) {
                                chargeRootBean.charge.extra.sellerId = parmMapObject.optString("seller_id");
                            }
                            if (parmMapObject.has("partner")) {
                                chargeRootBean.charge.extra.partner = parmMapObject.optString("partner");
                            }
                            if (parmMapObject.has("out_trade_no")) {
                                chargeRootBean.charge.extra.outTradeNo = parmMapObject.optString("out_trade_no");
                            }
                            if (parmMapObject.has("payment_type")) {
                                chargeRootBean.charge.extra.paymentType = parmMapObject.optString("payment_type");
                            }

                            // 微信相关支持
                            if (parmMapObject.has("wxAppId")) {
                                chargeRootBean.charge.extra.wxAppId = parmMapObject.optString("wxAppId");
                            }
                            if (parmMapObject.has("timestamp")) {

                                chargeRootBean.charge.extra.timeStamp = parmMapObject.optString("timestamp");
                            }
                            if (parmMapObject.has("noncestr")) {
                                chargeRootBean.charge.extra.nonceStr = parmMapObject.optString("noncestr");
                            }
                            if (parmMapObject.has("packageValue")) {
                                chargeRootBean.charge.extra.packageValue = parmMapObject.optString("packageValue");
                            }
                            if (parmMapObject.has("prepayId")) {
                                chargeRootBean.charge.extra.prepayId = parmMapObject.optString("prepayId");
                            }
                            // 银联支持
                            if (parmMapObject.has("tn")) {
                                chargeRootBean.charge.extra.tn = parmMapObject.optString("tn");
                            }

                            if (parmMapObject.has("signedOrder")) {
                                chargeRootBean.charge.extra.signedOrder = parmMapObject.optString("signedOrder");
                            }
                            if (parmMapObject.has("successCallbackUrl")) {
                                chargeRootBean.charge.extra.successCallbackUrl = parmMapObject.optString("successCallbackUrl");
                            }
                            if (parmMapObject.has("failCallbackUrl")) {
                                chargeRootBean.charge.extra.failCallbackUrl = parmMapObject.optString("failCallbackUrl");
                            }

                            // Writes the same field as notify_url above; if a reply carries both
                            // keys, notifyUrl wins because it is read later.
                            if (parmMapObject.has("notifyUrl")) {
                                chargeRootBean.charge.extra.notifyUrl = parmMapObject.optString("notifyUrl");
                            }
                            if (parmMapObject.has("tradeName")) {
                                chargeRootBean.charge.extra.tradeName = parmMapObject.optString("tradeName");
                            }
                            if (parmMapObject.has("tradeDescription")) {
                                chargeRootBean.charge.extra.tradeDescription = parmMapObject.optString("tradeDescription");
                            }
                            if (parmMapObject.has("tradeNum")) {
                                chargeRootBean.charge.extra.tradeNum = parmMapObject.optString("tradeNum");
                            }
                            if (parmMapObject.has("tradeTime")) {
                                chargeRootBean.charge.extra.tradeTime = parmMapObject.optString("tradeTime");
                            }
                            if (parmMapObject.has("tradeAmount")) {
                                chargeRootBean.charge.extra.tradeAmount = parmMapObject.optString("tradeAmount");
                            }
                            if (parmMapObject.has("merchantRemark")) {
                                chargeRootBean.charge.extra.merchantRemark = parmMapObject.optString("merchantRemark");
                            }
                            if (parmMapObject.has("merchantSign")) {
                                chargeRootBean.charge.extra.merchantSign = parmMapObject.optString("merchantSign");
                            }
                            if (parmMapObject.has("merchantNum")) {
                                chargeRootBean.charge.extra.merchantNum = parmMapObject.optString("merchantNum");
                            }
                            if (parmMapObject.has("version")) {
                                chargeRootBean.charge.extra.version= parmMapObject.optString("version");
                            }

                            if (parmMapObject.has("currency")) {
                                chargeRootBean.charge.extra.currency = parmMapObject.optString("currency");
                            }
                        }
                    }
                }
            }// end of "charge"
            // An error reply comes unsigned; a reply that carries a charge is verified.
            if ((object.has("ret_code") || object.has("ret_info")) && !object.has("charge")) {
                // Reached for a reply with ret_code or ret_info but no charge key, which skips
                // verification. A reply with neither status key and no charge still goes through
                // the check below.
                return chargeRootBean;
            }
            // The content is rebuilt from the whole parsed object and then digested; the signature
            // is checked against the digest, not the raw content.
            String content = SignUtil.buildContent(object);
            String encodeStr = SignUtil.digest(content);
            Logger.log(this.getClass(), "link = " + encodeStr);
            // use the public key of biz platform to verify server signed data
            boolean isVerify = SignVerifier.verify(encodeStr, chargeRootBean.signInfo, SdkConfig.publicKey);
            Logger.log(this.getClass(), "isVerify = " + isVerify);
            // Only a verified bean reaches the caller; otherwise execution continues past this
            // if/else to the final return of null.
            if (isVerify) {
                return chargeRootBean;
            } else {
                new SecurityException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
