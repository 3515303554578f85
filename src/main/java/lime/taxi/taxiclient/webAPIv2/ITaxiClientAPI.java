/*
 * Lists, as one Java interface, the calls the client makes to the taxi service. Each call takes
 * one request object from this package and returns one response object, except that getDistricts
 * takes nothing and getOrderImage takes a bare order id. Several calls share one request type, so
 * a field added to such a type is sent by every call that uses it.
 */
package lime.taxi.taxiclient.webAPIv2;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * The calls of the taxi service's client API (version 2). Each is a POST of the request as JSON to
 * <base>taxiclient/2/<lower-case method name> answered with the response as JSON, except the two
 * image calls, which answer with the image bytes.
 */
public interface ITaxiClientAPI {

    ParamRespSucces addFeedback(ParamReqFeedback params);
    ParamRespSucces changeOrder(ParamReqOrderChange params);
    ParamRespCreateOrder createOrder(ParamReqOrder params);
    /**
     * deleteAccount, getCardBinds, getConfig, getOrderHistory, getTripHistory, getUserPrefences,
     * registerCard and registerPin all take ParamReqAuthRec, so a change to that type reaches each
     * of them.
     */
    ParamRespSucces deleteAccount(ParamReqAuthRec params);
    ParamRespSucces deleteBindCard(ParamReqCardBindDelete params);
    /**
     * deleteHistoryOrder, every do* call except doChangeOrderOptionToAlternate,
     * getCurrentOrderInfo and getOrderChat all take ParamReqOrderAction.
     */
    ParamRespSucces deleteHistoryOrder(ParamReqOrderAction params);
    ParamRespSucces doCallDisp(ParamReqOrderAction params);
    ParamRespSucces doCallVoditel(ParamReqOrderAction params);
    ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate params);
    ParamRespSucces doConfirm(ParamReqOrderAction params);
    ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction params);
    ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction params);
    ParamRespSucces doReject(ParamReqOrderAction params);
    /**
     * getAutoImage and getOrderImage return the answer as a byte array, not as a parsed response
     * object.
     */
    byte[] getAutoImage(ParamReqAutoImage params);
    ParamRespCardBinds getCardBinds(ParamReqAuthRec params);
    /**
     * This is the only call that declares PublicException. It takes the same ParamReqOrder as
     * createOrder, so one request object can be passed to both.
     */
    ParamRespCheckOrder getCheckOrder(ParamReqOrder params) throws PublicException;
    ParamRespConfig getConfig(ParamReqAuthRec params);
    ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction params);
    /**
     * This is the only call with no request object.
     */
    ParamRespDistricts getDistricts();
    ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData params);
    /**
     * getInfoAdr, getNearestAdr, getSuggestAdr and getSuggestAdrDetail share the ParamRespAddress
     * answer type, though each has its own request type.
     */
    ParamRespAddress getInfoAdr(ParamReqAddressInfoList params);
    ParamRespAddress getNearestAdr(ParamReqNearestAdr params);
    ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr params);
    ParamRespOrderChat getOrderChat(ParamReqOrderAction params);
    ParamRespOrderHistory getOrderHistory(ParamReqAuthRec params);
    byte[] getOrderImage(String orderId);
    ParamRespAddress getSuggestAdr(ParamReqSuggestAdr params);
    ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail params);
    ParamRespTrackData getTrackData(ParamReqTrackData params);
    ParamRespHistory getTripHistory(ParamReqAuthRec params);
    ParamRespUserPrefs getUserPrefences(ParamReqAuthRec params);
    ParamRespMapRouting mapRouting(ParamReqMapRouting params);
    /**
     * payBindCard and payByCash both take ParamReqCardBindPay, but only payBindCard returns a
     * ParamRespPayCardBind; payByCash returns ParamRespSucces.
     */
    ParamRespPayCardBind payBindCard(ParamReqCardBindPay params);
    ParamRespSucces payByCash(ParamReqCardBindPay params);
    ParamRespSucces rateAuto(ParamReqRateAuto params);
    ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend params);
    ParamRespRegisterCard registerCard(ParamReqAuthRec params);
    ParamRespSucces registerPin(ParamReqAuthRec params);
    ParamRespSucces requestPin(ParamReqRequestPin params);
    ParamRespSucces sendChatMessage(ParamReqChatMessage params);
    ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage params);
    ParamRespSucces sendRegistrationFcmToken(ParamReqSendRegistrationFcmToken params);
    ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo params);
    ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs params);
}
