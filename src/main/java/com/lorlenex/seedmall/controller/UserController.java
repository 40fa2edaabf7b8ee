/*
 * Sends the mall's user-account and profile requests over HTTP and reports each outcome to the
 * rest of the app as a posted event. Each static method builds a FormRequest, or a
 * MultipartRequest for the avatar upload, with the shared getHeaders() and an anonymous
 * TTBaseListener. It then adds the form fields, sets the result class the reply is parsed into,
 * and hands the request to mXrkService.addRequest. When the reply arrives, success casts it to
 * that same class and asks isReqSucc whether the body may be copied onto the event. login,
 * register, resetPassword and getUserInfo also pass the returned token to addTokenInHead.
 */
package com.lorlenex.seedmall.controller;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.lib.net.http.request.MultipartRequest;
import com.lorlenex.seedmall.Account;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.dao.HomeAdsListDto;
import com.lorlenex.seedmall.dao.IntegralInfoDto;
import com.lorlenex.seedmall.dao.IntegralRecordsDto;
import com.lorlenex.seedmall.dao.LoginDto;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.dao.RegisterDto;
import com.lorlenex.seedmall.dao.ResetPasswordDto;
import com.lorlenex.seedmall.dao.UpdateAvaterDto;
import com.lorlenex.seedmall.dao.UpdateBirthdayDto;
import com.lorlenex.seedmall.dao.UpdateGenderDto;
import com.lorlenex.seedmall.dao.UpdateNicknameDto;
import com.lorlenex.seedmall.event.GetForgetPwCodeEvent;
import com.lorlenex.seedmall.event.GetRegisterEvent;
import com.lorlenex.seedmall.event.HomeAdsListEvent;
import com.lorlenex.seedmall.event.IntegraRecordsEvent;
import com.lorlenex.seedmall.event.IntegralInfoEvent;
import com.lorlenex.seedmall.event.LoginEvent;
import com.lorlenex.seedmall.event.RegisterEvent;
import com.lorlenex.seedmall.event.ResetPasswordEvent;
import com.lorlenex.seedmall.event.UpdateBirthdayEvent;
import com.lorlenex.seedmall.event.UpdateGenderEvent;
import com.lorlenex.seedmall.event.UpdateHeadimgEvent;
import com.lorlenex.seedmall.event.UpdateNicknameEvent;
import com.lorlenex.seedmall.event.UpdatePasswordEvent;
import com.lorlenex.seedmall.log.Logger;

import java.io.File;

/**
 * Each method builds one request whose listener turns the parsed result into an event and posts it
 * on the default EventBus. Transport failures go through sendFailEvent with the listener's
 * mTaskId, so subscribers get an event either way. Exceptions: getUserInfo posts nothing.
 */
public class UserController extends BaseController {
    /**
     * Asks the forget-password code endpoint to issue a code for the phone number. The reply is
     * parsed as NULLDto and only its outcome reaches subscribers.
     */
    public static void getForgetPwCodes(String phone) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/getpw_kaptcha", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "getRegitserCodes  " + response);
                // This cast holds only because setResultClass below names NULLDto. Changing one
                // without the other makes the cast throw ClassCastException.
                NULLDto result = (NULLDto) response;
                GetForgetPwCodeEvent event = new GetForgetPwCodeEvent();
                // The boolean is ignored here because there is no body to copy. Whatever isReqSucc
                // records on the event is all a subscriber can inspect.
                isReqSucc(result, event);
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                // A fresh event is built for the failure path, so no state from a parsed reply can
                // leak into it. mTaskId ties it to this request.
                sendFailEvent(new GetForgetPwCodeEvent(), error, mTaskId);
            }
        });
        baseRequest.addParam("phone", phone);
        baseRequest.setResultClass(NULLDto.class);
        // The request is queued only after its field and result class are set. The int from
        // addRequest is discarded, so callers cannot tell overlapping calls apart.
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Fetches the home advertisement list with no parameters and returns the task id from
     * addRequest.
     */
    public static int getHomeAdsData() {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/promotes/index", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "getHomeAdsData  " + response);
                HomeAdsListDto result = (HomeAdsListDto) response;
                HomeAdsListEvent event = new HomeAdsListEvent();
                // The id is set before the success check, so even a reply that isReqSucc rejects
                // still reaches its caller tagged with the id.
                event.id = mTaskId;
                // Body data is copied only when isReqSucc returns true; otherwise the event is
                // posted with data unset.
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new HomeAdsListEvent(), error, mTaskId);
            }
        });
        baseRequest.setResultClass(HomeAdsListDto.class);
        // The value returned by addRequest is handed back to the caller, which can compare it with
        // event.id on the posted HomeAdsListEvent.
        return mXrkService.addRequest(baseRequest);
    }

    /**
     * Fetches the available points summary. Unlike the list calls, no id is stored on the event
     * and nothing is returned.
     */
    public static void getIntegralData() {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/jifen/available", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "getIntegralData  " + response);
                IntegralInfoDto result = (IntegralInfoDto) response;
                IntegralInfoEvent event = new IntegralInfoEvent();
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new IntegralInfoEvent(), error, mTaskId);
            }
        });
        baseRequest.setResultClass(IntegralInfoDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Returns the addRequest task id so a caller paging through records can match each
     * IntegraRecordsEvent to the page it asked for.
     */
    public static int getIntegralRecordList(int page) {
        // The page number is built into the URL by getPageUrl rather than sent as a form field, so
        // each page is a distinct GET.
        String url = getPageUrl("https://mall.shop.example/jifen/records", page);
        FormRequest baseRequest = new FormRequest(url, HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "getIntegralData  " + response);
                IntegralRecordsDto result = (IntegralRecordsDto) response;
                IntegraRecordsEvent event = new IntegraRecordsEvent();
                // Setting the id before the success check means rejected pages still arrive tagged
                // with the id that was returned.
                event.id = mTaskId;
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new IntegraRecordsEvent(), error, mTaskId);
            }
        });
        baseRequest.setResultClass(IntegralRecordsDto.class);
        return mXrkService.addRequest(baseRequest);
    }

    /**
     * Builds the same request shape as getForgetPwCodes but posts to the register code endpoint
     * and reports through GetRegisterEvent. Call it before register, whose code argument is the
     * value this request causes to be issued.
     */
    public static void getRegitserCodes(String phone) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/register_kaptcha", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "getRegitserCodes  " + response);
                NULLDto result = (NULLDto) response;
                GetRegisterEvent event = new GetRegisterEvent();
                isReqSucc(result, event);
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new GetRegisterEvent(), error, mTaskId);
            }
        });
        baseRequest.addParam("phone", phone);
        baseRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Reloads the signed-in profile and stores it locally instead of posting an event. No
     * isReqSucc check is made, so any reply with a non-null body is treated as the current
     * account.
     */
    public static void getUserInfo() {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/profile", HttpMethod.GET, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                LoginDto result = (LoginDto) response;
                // A null body skips both steps below, leaving the stored account and the headers
                // unchanged.
                Account account = result.getBody();
                if (account != null) {
                    // The token goes into the headers before the account is saved, so requests
                    // built after this point with getHeaders() see the same token the saved
                    // account holds.
                    addTokenInHead(account.token);
                    AccountManager.getInstance().saveAccount(account);
                }
            }

            @Override
            public void fail(HttpError error) {

            }
        });
        baseRequest.setResultClass(LoginDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Logs in with phone and password, both sent as form fields, and posts a LoginEvent carrying
     * the account body on success.
     */
    public static void login(String phone, String password) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/login", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                LoginDto result = (LoginDto) response;
                LoginEvent event = new LoginEvent();
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                    // The body can still be null after a passing check. In that case the token is
                    // not applied and subscribers receive a LoginEvent whose data is null.
                    if (event.data != null) {
                        addTokenInHead(event.data.token);
                    }
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new LoginEvent(), error, mTaskId);
            }
        });
        // Both fields are sent as given. No emptiness or format check is made here.
        baseRequest.addParam("phone", phone);
        baseRequest.addParam("password", password);
        baseRequest.setResultClass(LoginDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Creates an account from the phone, the code issued by getRegitserCodes, the password and the
     * nickname. On success it applies the returned token the same way login does.
     */
    public static void register(String phone, String code, String password, String nickname) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/register", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "register  " + response);
                RegisterDto result = (RegisterDto) response;
                RegisterEvent event = new RegisterEvent();
                // Registration yields a token directly, so a successful register leaves the token
                // set without a separate login call.
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                    if (event.data != null) {
                        addTokenInHead(event.data.token);
                    }
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new RegisterEvent(), error, mTaskId);
            }
        });
        baseRequest.addParam("phone", phone);
        // The code argument is sent under the field name kaptcha, the same name resetPassword
        // uses.
        baseRequest.addParam("kaptcha", code);
        baseRequest.addParam("password", password);
        baseRequest.addParam("nickname", nickname);
        baseRequest.setResultClass(RegisterDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Resets the password using the code from getForgetPwCodes. On success it applies the token
     * returned in the body, just as login does.
     */
    public static void resetPassword(String phone, String kaptcha, String password) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/resetpw", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "resetPassword  " + response);
                ResetPasswordDto result = (ResetPasswordDto) response;
                ResetPasswordEvent event = new ResetPasswordEvent();
                // The token is set only when isReqSucc passes and a body exists.
                if (isReqSucc(result, event)) {
                    event.data = result.getBody();
                    if (event.data != null) {
                        addTokenInHead(event.data.token);
                    }
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new ResetPasswordEvent(), error, mTaskId);
            }
        });
        baseRequest.addParam("phone", phone);
        baseRequest.addParam("kaptcha", kaptcha);
        baseRequest.addParam("password", password);
        baseRequest.setResultClass(ResetPasswordDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Uploads the file at path as the new head image through a multipart POST. Only the returned
     * head image value is forwarded, as the comment in success notes.
     */
    public static void updateAvater(String path) {
        MultipartRequest fileRequest = new MultipartRequest("https://mall.shop.example/users/updateHeadimg", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                UpdateAvaterDto result = (UpdateAvaterDto) response;
                UpdateHeadimgEvent event = new UpdateHeadimgEvent();
                // Only the head image value from the body is forwarded to subscribers, not the
                // whole DTO. A reply with no body posts the event with data unset.
                if (isReqSucc(result, event) && result.getBody() != null) {
                    event.data = result.getBody().getHeadimg();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new UpdateHeadimgEvent(), error, mTaskId);
            }
        });
        // Constructing a File does not check the disk, so a missing or unreadable path is not
        // rejected by this method.
        File file = new File(path);
        // The file is attached as the part named headimgfile; no ordinary form fields are sent
        // with it.
        fileRequest.addFile("headimgfile", file);
        fileRequest.setResultClass(UpdateAvaterDto.class);
        mXrkService.addRequest(fileRequest);
    }

    /**
     * Sends the birthday string exactly as given. On success it posts only the birthday value
     * echoed back in the body.
     */
    public static void updateBirthDay(String birthday) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/updateBirthday", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "updateBirthDay  " + response);
                UpdateBirthdayDto result = (UpdateBirthdayDto) response;
                UpdateBirthdayEvent event = new UpdateBirthdayEvent();
                // The && short-circuit means getBody() is tested only after isReqSucc passes, and
                // getBirthday() is never reached on a null body.
                if (isReqSucc(result, event) && result.getBody() != null) {
                    event.data = result.getBody().getBirthday();
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new UpdateBirthdayEvent(), error, mTaskId);
            }
        });
        baseRequest.addParam("birthday", birthday);
        baseRequest.setResultClass(UpdateBirthdayDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Sends the gender code and posts the gender returned in the body.
     */
    public static void updateGender(int gender) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/updateGender", HttpMethod.POST, getHeaders(),
                new TTBaseListener() {
                    @Override
                    public void success(Object response) {
                        Logger.logInfo(TAG, "updatePassword  " + response);
                        UpdateGenderDto result = (UpdateGenderDto) response;
                        UpdateGenderEvent event = new UpdateGenderEvent();
                        // The same null guard as updateBirthDay applies, so a rejected reply or
                        // one without a body posts an event with data unset.
                        if (isReqSucc(result, event) && result.getBody() != null) {
                            event.data = result.getBody().getGender();
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void fail(HttpError error) {
                        sendFailEvent(new UpdateGenderEvent(), error, mTaskId);
                    }
                });
        // Form fields are strings, so the int is converted first; for example gender 1 is sent as
        // "1".
        baseRequest.addParam("gender", String.valueOf(gender));
        baseRequest.setResultClass(UpdateGenderDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Sends the new nickname and posts the value the server returns in the body, which may differ
     * from what was sent.
     */
    public static void updateNickname(String nickname) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/updateNickname", HttpMethod.POST, getHeaders(),
                new TTBaseListener() {
                    @Override
                    public void success(Object response) {
                        Logger.logInfo(TAG, "updatePassword  " + response);
                        UpdateNicknameDto result = (UpdateNicknameDto) response;
                        UpdateNicknameEvent event = new UpdateNicknameEvent();
                        // Data is set only when the check passes and a body is present.
                        if (isReqSucc(result, event) && result.getBody() != null) {
                            event.data = result.getBody().getNickname();
                        }
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void fail(HttpError error) {
                        sendFailEvent(new UpdateNicknameEvent(), error, mTaskId);
                    }
                });
        baseRequest.addParam("nickname", nickname);
        baseRequest.setResultClass(UpdateNicknameDto.class);
        mXrkService.addRequest(baseRequest);
    }

    /**
     * Changes the password given the current and new values. The reply is a NULLDto, so the event
     * carries only the isReqSucc outcome.
     */
    public static void updatePassword(String oldPassword, String newPassword) {
        FormRequest baseRequest = new FormRequest("https://mall.shop.example/users/updatepw", HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object response) {
                Logger.logInfo(TAG, "updatePassword  " + response);
                NULLDto result = (NULLDto) response;
                UpdatePasswordEvent event = new UpdatePasswordEvent();
                // No token is applied here, so the token set at login stays in the headers after
                // the change.
                isReqSucc(result, event);
                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError error) {
                sendFailEvent(new UpdatePasswordEvent(), error, mTaskId);
            }
        });
        // The current password is sent under password and the new one under new_password, so
        // swapping the arguments sends them under the wrong names.
        baseRequest.addParam("password", oldPassword);
        baseRequest.addParam("new_password", newPassword);
        baseRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(baseRequest);
    }
}
