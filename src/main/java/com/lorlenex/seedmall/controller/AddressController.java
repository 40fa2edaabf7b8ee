/*
 * Posts an address delete as a form request and reports the outcome through EventBus. The listener
 * casts the reply to NULLDto and uses isReqSucc to judge it, attaching the deleted AddressEntity
 * only when the reply is judged successful. Transport failures go through sendFailEvent with the
 * same task id.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.event.DeleteAddressResultEvent;
import com.lorlenex.seedmall.log.Logger;

/**
 * 地址管理: list, detail, add, update and set-default come from BaseController.
 */
public class AddressController extends BaseController {

    /**
     * 删除地址
     *
     * @param addr the posted event carries this same instance, so the list can remove it
     */
    public static void deleteAddress(final AddressEntity addr) {
        FormRequest httpRequest = new FormRequest("https://shop.example/users/address/delete",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "deleteAddress  " + object);
                NULLDto dto = (NULLDto) object;
                DeleteAddressResultEvent event = new DeleteAddressResultEvent();
                // The id is set before the check, so an event for a rejected reply still carries
                // it.
                event.id = mTaskId;
                if (isReqSucc(dto, event)) {
                    event.data = addr;
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError e) {
                sendFailEvent(new DeleteAddressResultEvent(), e, mTaskId);
            }
        });
        // Sent as a urlencoded field of the POST body.
        httpRequest.addParam("address_id", addr.getId());
        httpRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(httpRequest);
    }
}
