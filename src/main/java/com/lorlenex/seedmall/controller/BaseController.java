/*
 * Wraps each shop HTTP endpoint in a static method that builds a form, JSON or multipart request,
 * attaches the shared header map and hands it to the HttpService queue. Each request's listener
 * handles the reply in success or fail. Success casts the parsed object to the DTO class given to
 * setResultClass, runs isReqSucc to set the event's state, copies the body into the event and
 * posts it on the default EventBus, so callers learn results only through events. init must run
 * before any request method, since it creates the service and seeds the Token header from the
 * stored account. Login, register and password reset replace that token, and logout blanks it.
 */
package com.lorlenex.seedmall.controller;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.lorlenex.lib.net.http.HttpService;
import com.lorlenex.lib.net.http.base.HttpError;
import com.lorlenex.lib.net.http.base.HttpMethod;
import com.lorlenex.lib.net.http.request.FormRequest;
import com.lorlenex.lib.net.http.request.JsonRequest;
import com.lorlenex.lib.net.http.request.MultipartRequest;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.dao.AddressDetailDto;
import com.lorlenex.seedmall.dao.AddressListDto;
import com.lorlenex.seedmall.dao.AddressResultDto;
import com.lorlenex.seedmall.dao.BaseDTO;
import com.lorlenex.seedmall.dao.GoodsListDto;
import com.lorlenex.seedmall.dao.LoginDto;
import com.lorlenex.seedmall.dao.NULLDto;
import com.lorlenex.seedmall.dao.RegisterDto;
import com.lorlenex.seedmall.dao.ResetPasswordDto;
import com.lorlenex.seedmall.dao.TypeListDto;
import com.lorlenex.seedmall.dao.UpdateAvaterDto;
import com.lorlenex.seedmall.dao.UpdateBirthdayDto;
import com.lorlenex.seedmall.dao.UpdateGenderDto;
import com.lorlenex.seedmall.dao.UpdateNicknameDto;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.event.AddressDetailEvent;
import com.lorlenex.seedmall.event.AddressListEvent;
import com.lorlenex.seedmall.event.AddressResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.GetForgetPwCodeEvent;
import com.lorlenex.seedmall.event.GetRegisterEvent;
import com.lorlenex.seedmall.event.GoodsListEvent;
import com.lorlenex.seedmall.event.LoginEvent;
import com.lorlenex.seedmall.event.RegisterEvent;
import com.lorlenex.seedmall.event.ResetPasswordEvent;
import com.lorlenex.seedmall.event.SelectCurAddressEvent;
import com.lorlenex.seedmall.event.SubTypeGoodsEvent;
import com.lorlenex.seedmall.event.TypeListEvent;
import com.lorlenex.seedmall.event.UpdateBirthdayEvent;
import com.lorlenex.seedmall.event.UpdateGenderEvent;
import com.lorlenex.seedmall.event.UpdateHeadimgEvent;
import com.lorlenex.seedmall.event.UpdateNicknameEvent;
import com.lorlenex.seedmall.event.UpdatePasswordEvent;
import com.lorlenex.seedmall.log.Logger;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求列表
 */

public class BaseController {

    /**
     * Log tag used by the success handlers' Logger calls.
     */
    protected static final String TAG = BaseController.class.getSimpleName();

    /**
     * Null until init runs. Every request method dereferences it, so calling one before init
     * throws a NullPointerException.
     */
    protected static HttpService mXrkService = null;

    /**
     * One header map shared by every request built here. This class itself writes only the Token
     * key.
     */
    private static HashMap<String, String> mHeaders = new HashMap<>();

    /**
     * Must be called before any request method. It dereferences the stored account to read its
     * token, so AccountManager must already return a non-null account or this throws.
     */
    public static void init(Context context) {

        mXrkService = HttpService.getInstance(context);

        //手机当前token作用于所有接口有效
        addTokenInHead(AccountManager.getInstance().getAccount().token);

    }


    /**
     * Returns the live map, not a copy, so changes made through the returned map alter the headers
     * this class hands to later requests.
     */
    public static HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Leaves exactly one entry per key, holding the newest value. A null value is stored as given,
     * since HashMap accepts it.
     */
    public static void addHeader(String key, String value) {
        if (mHeaders.containsKey(key)) {
            mHeaders.remove(key);
        }
        mHeaders.put(key, value);
    }

    /**
     * Called by init and by the register, login and reset-password success paths, so the header
     * holds the token from whichever of these ran last.
     */
    protected static void addTokenInHead(String token) {
        addHeader("Token", token);
    }

    //////////////////////////////Http Apis /////////////////////////////////////////////////

    /**
     * 注册获取验证码
     * @param phone
     */
    public static void getRegitserCodes(String phone) {

        // Posts only the phone number. The reply is parsed as NULLDto, so the event carries just
        // state, message and error code, with no data.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/register_kaptcha",
		HttpMethod.POST, getHeaders(), new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
			public void success(Object object) {
				Logger.logInfo(TAG, "getRegitserCodes  " + object);
				NULLDto dto = (NULLDto) object;
				GetRegisterEvent event = new GetRegisterEvent();
				// The return value is ignored because isReqSucc has already set state and, on a
				// server-reported failure, msg and error.
				isReqSucc(dto, event);
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				GetRegisterEvent event = new GetRegisterEvent();
				// Network-level failure: only state is set, and msg and error keep the event's
				// defaults.
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.addParam("phone", phone);
        // The service parses the reply into this class, and success casts to the same type, so the
        // two must match or the cast throws.
        httpRequest.setResultClass(NULLDto.class);
        // The request is only queued and the method returns at once; the outcome arrives later as
        // a GetRegisterEvent.
        mXrkService.addRequest(httpRequest);
    }

    /**
     * 注册
     * @param phone
     * @param kaptcha
     * @param password
     * @param nickname
     */
    public static void register(String phone, String kaptcha, String password, String nickname) {
        // Sends phone, kaptcha, password and nickname as form fields; on success the reply's token
        // becomes the Token header.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/register",
		HttpMethod.POST, getHeaders(), new TTBaseListener() {

			@Override
			public void success(Object object) {
				Logger.logInfo(TAG, "register  " + object);
				RegisterDto dto = (RegisterDto) object;
				RegisterEvent event = new RegisterEvent();
				// The body is read only when the head status is ok. A null body still posts a SUCC
				// event with null data and leaves the old token in place.
				if (isReqSucc(dto, event)) {
					event.data = dto.getBody();
					if (event.data != null) {
                        // Requests built after this point carry the newly returned token.
                        addTokenInHead(event.data.token);
					}
				}
				EventBus.getDefault().post(event);

			}

			@Override
			public void fail(HttpError e) {
				RegisterEvent event = new RegisterEvent();
				event.state = DataEvent.FAIL;
                // The only fail handler in this class that copies the HttpError message onto the
                // event.
                event.msg= e.getMessage();
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.addParam("phone", phone);
        httpRequest.addParam("kaptcha", kaptcha);
        httpRequest.addParam("password", password);
        httpRequest.addParam("nickname", nickname);
        httpRequest.setResultClass(RegisterDto.class);
        mXrkService.addRequest(httpRequest);
    }

    /**
     * 登录
     * @param phone
     * @param password
     */
    public static void login(String phone, String password) {

        // Same flow as register: an ok reply with a non-null body replaces the Token header with
        // the returned token before the event is posted.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/login",
		HttpMethod.POST, getHeaders(), new TTBaseListener() {


			@Override
			public void success(Object object) {
				LoginDto dto = (LoginDto) object;
				LoginEvent event = new LoginEvent();
				if (isReqSucc(dto, event)) {
					event.data = dto.getBody();
					if (event.data != null) {
                        addTokenInHead(event.data.token);
					}
				}
				EventBus.getDefault().post(event);

			}

			@Override
			public void fail(HttpError e) {
				LoginEvent event = new LoginEvent();
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.addParam("phone", phone);
        httpRequest.addParam("password", password);
        httpRequest.setResultClass(LoginDto.class);
        mXrkService.addRequest(httpRequest);
    }

    /**
     *  logout will reset token in header
     */
    public static void logout() {
        // Overwrites rather than removes the Token entry, so the key stays in the map. Nothing is
        // sent to the server.
        addHeader("Token", "");
    }

	/**
	 * 忘记密码获取验证码
	 * 
	 * @param phone
	 */
    public static void getForgetPwCodes(String phone) {

		// Same shape as getRegitserCodes but a different endpoint, posting GetForgetPwCodeEvent
		// instead, so the two flows reach different subscribers.
		FormRequest httpRequest = new FormRequest("https://shop.example/users/getpw_kaptcha",
			HttpMethod.POST, getHeaders(), new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
			public void success(Object object) {
				Logger.logInfo(TAG, "getRegitserCodes  " + object);
				NULLDto dto = (NULLDto) object;
				GetForgetPwCodeEvent event = new GetForgetPwCodeEvent();
				isReqSucc(dto, event);
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				GetForgetPwCodeEvent event = new GetForgetPwCodeEvent();
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.addParam("phone", phone);
        httpRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(httpRequest);
	}

	/**
	 * 忘记密码 重设密码
	 * 
	 * @param phone
	 * @param kaptcha
	 * @param password
	 */
    public static void resetPassword(String phone, String kaptcha, String password) {
		// Sends phone, kaptcha and the new password. As after login, a non-null body's token
		// replaces the Token header.
		FormRequest httpRequest = new FormRequest("https://shop.example/users/resetpw",
			HttpMethod.POST, getHeaders(), new TTBaseListener() {

			@Override
			public void success(Object object) {
				Logger.logInfo(TAG, "resetPassword  " + object);
				ResetPasswordDto dto = (ResetPasswordDto) object;
				ResetPasswordEvent event = new ResetPasswordEvent();
				if (isReqSucc(dto, event)) {
					event.data = dto.getBody();
					if (event.data != null) {
                        // The header changes before the event is posted, so a subscriber reacting
                        // to the event already sees the new token in the map.
                        addTokenInHead(event.data.token);
					}
				}
				EventBus.getDefault().post(event);

			}

			@Override
			public void fail(HttpError e) {
				ResetPasswordEvent event = new ResetPasswordEvent();
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.addParam("phone", phone);
        httpRequest.addParam("kaptcha", kaptcha);
        httpRequest.addParam("password", password);
        httpRequest.setResultClass(ResetPasswordDto.class);
        mXrkService.addRequest(httpRequest);
	}

	/**
	 * 类别列表
	 */
    public static int getTypeList() {

        // 封装请求request
        FormRequest httpRequest = new FormRequest("https://shop.example/categories/all",
		HttpMethod.GET, getHeaders(), new TTBaseListener() {

			@Override
			public void success(Object object) {
				TypeListDto dto = (TypeListDto) object;
				TypeListEvent event = new TypeListEvent();
				// Tags the event with the listener's mTaskId on both the success and fail paths,
				// so a subscriber can tell which queued request it answers.
				event.id = mTaskId;
				if (isReqSucc(dto, event)) {
					// Assigned even when the body is null, unlike the goods and address methods,
					// which check for null first.
					event.data = dto.getBody();

				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				TypeListEvent event = new TypeListEvent();
				event.id = mTaskId;
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.setResultClass(TypeListDto.class);

        // Returns whatever int addRequest gives. The result itself still arrives only through
        // TypeListEvent.
        return mXrkService.addRequest(httpRequest);
	}

	/**
	 * 获取子类别的所有商品
	 */
    public static int getSubTypeGoods(String subtypeId) {

        // subtypeId is placed into the path as given. Following String.format rules, a null id
        // becomes the text null.
        String fullUrl = String.format("https://shop.example/categories/%s/products", subtypeId);
        // 封装请求request
        FormRequest httpRequest = new FormRequest(fullUrl,
		HttpMethod.GET, getHeaders(), new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
			public void success(Object object) {
				GoodsListDto dto = (GoodsListDto) object;
				SubTypeGoodsEvent event = new SubTypeGoodsEvent();
				event.id = mTaskId;
				if (isReqSucc(dto, event)) {
					// Only the product list inside the body is forwarded. A null body leaves data
					// null while state stays SUCC.
					if (dto.getBody() != null) {
						event.data = dto.getBody().getProducts();
					}

				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				SubTypeGoodsEvent event = new SubTypeGoodsEvent();
				event.state = DataEvent.FAIL;
				event.id = mTaskId;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(httpRequest);
	}

    /**
     * Same as getSubTypeGoods but keyed by merchant id and posting GoodsListEvent, so subscribers
     * to one event type never receive the other's results.
     */
    public static int getStoreGoodsList(String merchantId) {

        String fullUrl = String.format("https://shop.example/merchants/%s/products", merchantId);
        // 封装请求request
        FormRequest httpRequest = new FormRequest(fullUrl,
		HttpMethod.GET, getHeaders(), new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
			public void success(Object object) {
				GoodsListDto dto = (GoodsListDto) object;
				GoodsListEvent event = new GoodsListEvent();
				event.id = mTaskId;
				if (isReqSucc(dto, event)) {
					if (dto.getBody() != null) {
						event.data = dto.getBody().getProducts();
					}

				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				GoodsListEvent event = new GoodsListEvent();
				event.state = DataEvent.FAIL;
				event.id = mTaskId;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.setResultClass(GoodsListDto.class);
        return mXrkService.addRequest(httpRequest);
    }

	/**
	 * 地址列表
	 */
    public static int getAddressList() {

        // 封装请求request
        FormRequest httpRequest = new FormRequest("https://shop.example/users/address/list",
		HttpMethod.GET, getHeaders(), new TTBaseListener() {

			@Override
			public void success(Object object) {
				AddressListDto dto = (AddressListDto) object;
				AddressListEvent event = new AddressListEvent();
				event.id = mTaskId;
				// The body is the address list itself, so it is forwarded whole rather than
				// unwrapped.
				if (isReqSucc(dto, event)) {
					if (dto.getBody() != null) {
						event.data = dto.getBody();
					}
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				AddressListEvent event = new AddressListEvent();
				event.state = DataEvent.FAIL;
				event.id = mTaskId;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.setResultClass(AddressListDto.class);
        return mXrkService.addRequest(httpRequest);
	}

	/**
	 * 获取地址详情
	 */
    public static int getAddressDetail(String addressId) {

        // The address id forms the last path segment of a GET; no form parameters are added.
        String fullUrl = String.format("https://shop.example/users/address/%s", addressId);

        // 封装请求request
        FormRequest httpRequest = new FormRequest(fullUrl,
		HttpMethod.GET, getHeaders(), new TTBaseListener() {

			@Override
			public void success(Object object) {
				AddressDetailDto dto = (AddressDetailDto) object;
				AddressDetailEvent event = new AddressDetailEvent();
				event.id = mTaskId;
				if (isReqSucc(dto, event)) {
					if (dto.getBody() != null) {
						event.data = dto.getBody();
					}
				}
				EventBus.getDefault().post(event);
			}

			@Override
			public void fail(HttpError e) {
				AddressDetailEvent event = new AddressDetailEvent();
				event.state = DataEvent.FAIL;
				event.id = mTaskId;
				EventBus.getDefault().post(event);
			}

		});
        httpRequest.setResultClass(AddressDetailDto.class);
        return mXrkService.addRequest(httpRequest);
	}


	/**
	 * 添加地址
	 */
    public static void addAddress(final AddressEntity address) {
		// Sends the address as a JSON body rather than form fields. No id is sent; the id comes
		// back in the reply and is written onto the entity.
		JsonRequest httpRequest = new JsonRequest(
				"https://shop.example/users/address/create", HttpMethod.POST,
				getHeaders(), new TTBaseListener() {

					@Override
                    public void success(Object object) {
						Logger.logInfo(TAG, "addAddress  " + object);
						AddressResultDto dto = (AddressResultDto) object;
						AddressResultEvent event = new AddressResultEvent();
						event.id = mTaskId;
						if (isReqSucc(dto, event)) {
							if (dto.getBody() != null) {
                                // Mutates the caller's own entity, captured as final, so the
                                // object passed in gains the returned id and is the same object
                                // posted as data.
                                address.setId(dto.getBody().getId());
                                event.data = address;
							}
						}
						EventBus.getDefault().post(event);

					}

					@Override
                    public void fail(HttpError e) {
						AddressResultEvent event = new AddressResultEvent();
						event.state = DataEvent.FAIL;
						event.id = mTaskId;
						EventBus.getDefault().post(event);
					}

				});
		try {
			JSONObject obj = new JSONObject();
            // Six fields are sent, in this order: username, phone, prov, city, area and address.
            obj.put("username", address.getUsername());
            obj.put("phone", address.getPhone());
            obj.put("prov", address.getProv());
            obj.put("city", address.getCity());
            obj.put("area", address.getArea());
            obj.put("address", address.getAddress());
            httpRequest.setJsonBody(obj);
		} catch (Exception e) {

		}

        httpRequest.setResultClass(AddressResultDto.class);
        mXrkService.addRequest(httpRequest);
	}


	/**
	 * 修改地址
	 */
    public static void updateAddress(final AddressEntity address) {
		JsonRequest httpRequest = new JsonRequest(
				"https://shop.example/users/address/update", HttpMethod.POST,
				getHeaders(), new TTBaseListener() {

					@Override
                    public void success(Object object) {
						Logger.logInfo(TAG, "updateAddress  " + object);
						AddressResultDto dto = (AddressResultDto) object;
						AddressResultEvent event = new AddressResultEvent();
						event.id = mTaskId;
						if (isReqSucc(dto, event)) {

							if (dto.getBody() != null) {
                                // The caller's entity is posted back unchanged. The body is only
                                // checked for presence and none of its values are copied.
                                event.data = address;
							}
						}
						EventBus.getDefault().post(event);

					}

					@Override
                    public void fail(HttpError e) {
						AddressResultEvent event = new AddressResultEvent();
						event.state = DataEvent.FAIL;
						event.id = mTaskId;
						EventBus.getDefault().post(event);
					}

				});
		try {
			JSONObject obj = new JSONObject();
            // The id is sent here alongside the same six fields that addAddress uses.
            obj.put("id", address.getId());
            obj.put("username", address.getUsername());
            obj.put("phone", address.getPhone());
            obj.put("prov", address.getProv());
            obj.put("city", address.getCity());
            obj.put("area", address.getArea());
            obj.put("address", address.getAddress());
            httpRequest.setJsonBody(obj);
		} catch (Exception e) {

		}

        httpRequest.setResultClass(AddressResultDto.class);
        mXrkService.addRequest(httpRequest);
	}


	/**
	 * 选定某一地址作为系统订单地址
	 * 
	 * @param addr
	 */
    public static void setDefaultAddress(final AddressEntity addr) {

		// Sends only the address id as a form field. The reply is parsed as NULLDto, and the
		// caller's entity is what the event carries.
		FormRequest httpRequest = new FormRequest("https://shop.example/users/updateAddress",
			HttpMethod.POST, getHeaders(),
				new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
					public void success(Object object) {
						Logger.logInfo(TAG, "setDefaultAddress  " + object);
						NULLDto dto = (NULLDto) object;
						SelectCurAddressEvent event = new SelectCurAddressEvent();
						if (isReqSucc(dto, event)) {
                            event.data= addr;
                            // Saves the chosen id locally only after the server replies ok. A
                            // failed reply leaves the locally stored default as it was.
                            updateDefaultAddress(addr.getId());
						}
						EventBus.getDefault().post(event);

					}

					@Override
					public void fail(HttpError e) {
						SelectCurAddressEvent event = new SelectCurAddressEvent();
						event.state = DataEvent.FAIL;
						EventBus.getDefault().post(event);
					}

				});

        // addr must be non-null, because its id is read here before the request is queued.
        httpRequest.addParam("address_id", addr.getId());
        httpRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(httpRequest);
	}

    /**
    * 用户头像修改
    * @param avatarPath
    */
    public static void updateAvater(String avatarPath) {
        // Multipart is used because the avatar is uploaded as a file rather than as a form string.
        MultipartRequest httpRequest = new MultipartRequest("https://shop.example/users/updateHeadimg",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {
            @Override
            public void success(Object object) {
                UpdateAvaterDto dto = (UpdateAvaterDto) object;
                UpdateHeadimgEvent event = new UpdateHeadimgEvent();

                if (isReqSucc(dto, event)) {
                    event.data = dto.getBody().getHeadimg();
                }

                EventBus.getDefault().post(event);
            }

            @Override
            public void fail(HttpError e) {
                UpdateHeadimgEvent event = new UpdateHeadimgEvent();
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }
        });
        // Sent as a file part named headimgfile. The path is wrapped in a File without checking
        // that it exists.
        httpRequest.addFile("headimgfile", new File(avatarPath));
        httpRequest.setResultClass(UpdateAvaterDto.class);

        mXrkService.addRequest(httpRequest);
    }

    /**
    *  更新Nick name
     * @param nickname
     */
    public static void updateNickname(String nickname) {
        // Sends the new nickname as a form field; the event reports the nickname from the reply,
        // not the argument.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/updateNickname",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "updatePassword  " + object);
                UpdateNicknameDto dto = (UpdateNicknameDto) object;
                UpdateNicknameEvent event = new UpdateNicknameEvent();
                if (isReqSucc(dto, event)) {
                    if (dto.getBody() != null) {
                        // Only the server's returned nickname is forwarded, so subscribers see
                        // what was actually stored.
                        event.data = dto.getBody().getNickname();
                    }

                }
                EventBus.getDefault().post(event);

            }

            @Override
            public void fail(HttpError e) {
                UpdateNicknameEvent event = new UpdateNicknameEvent();
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

        });

        httpRequest.addParam("nickname", nickname);
        httpRequest.setResultClass(UpdateNicknameDto.class);
        mXrkService.addRequest(httpRequest);
    }


    /**
     * 修改密码
     * @param oldPassword
     * @param newPassword
     */
    public static void updatePassword(String oldPassword, String newPassword) {
        // Sends the current and new passwords. The reply is parsed as NULLDto, so the event
        // carries only state, message and error.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/updatepw",
		HttpMethod.POST, getHeaders(), new TTBaseListener() {

			@SuppressWarnings("rawtypes")
            @Override
			public void success(Object object) {
				Logger.logInfo(TAG, "updatePassword  " + object);
				NULLDto dto = (NULLDto) object;
				UpdatePasswordEvent event = new UpdatePasswordEvent();
				isReqSucc(dto, event);
				EventBus.getDefault().post(event);

			}

			@Override
			public void fail(HttpError e) {
				UpdatePasswordEvent event = new UpdatePasswordEvent();
				event.state = DataEvent.FAIL;
				EventBus.getDefault().post(event);
			}

		});
        // The current password goes under the key password and the new one under new_password.
        httpRequest.addParam("password", oldPassword);
        httpRequest.addParam("new_password", newPassword);
        httpRequest.setResultClass(NULLDto.class);
        mXrkService.addRequest(httpRequest);
    }

    /**
     * 选择性別
     */
    public static void updateGender(int gender) {
        // Posts the gender as a form field and forwards the gender value from the reply body.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/updateGender",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "updatePassword  " + object);
                UpdateGenderDto dto = (UpdateGenderDto) object;
                UpdateGenderEvent event = new UpdateGenderEvent();

                if (isReqSucc(dto, event)) {
                    if (dto.getBody() != null) {
                        // The event carries the gender from the reply body rather than the int
                        // passed in.
                        event.data = dto.getBody().getGender();
                    }
                }
                EventBus.getDefault().post(event);

            }

            @Override
            public void fail(HttpError e) {
                UpdateGenderEvent event = new UpdateGenderEvent();
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

        });

        // The int is sent in decimal form, so gender 1 becomes "1". The range of values is not
        // checked here.
        httpRequest.addParam("gender", String.valueOf(gender));
        httpRequest.setResultClass(UpdateGenderDto.class);
        mXrkService.addRequest(httpRequest);
    }

    /**
     * 修改生日
     */
    public static void updateBirthDay(String birthday) {

        // The birthday string is sent as given. Its format is not checked here.
        FormRequest httpRequest = new FormRequest("https://shop.example/users/updateBirthday",
                HttpMethod.POST, getHeaders(), new TTBaseListener() {

            @Override
            public void success(Object object) {
                Logger.logInfo(TAG, "updateBirthDay  " + object);
                UpdateBirthdayDto dto = (UpdateBirthdayDto) object;
                UpdateBirthdayEvent event = new UpdateBirthdayEvent();
                if (isReqSucc(dto, event)) {
                    if (dto.getBody() != null) {
                        // The event carries the birthday from the reply body, so any reformatting
                        // by the server is what subscribers see.
                        event.data= dto.getBody().getBirthday();
                    }
                }
                EventBus.getDefault().post(event);

            }

            @Override
            public void fail(HttpError e) {
                UpdateBirthdayEvent event = new UpdateBirthdayEvent();
                event.state = DataEvent.FAIL;
                EventBus.getDefault().post(event);
            }

        });
        httpRequest.addParam("birthday", birthday);
        httpRequest.setResultClass(UpdateBirthdayDto.class);
        mXrkService.addRequest(httpRequest);
    }

    // state 1 = success, 3 = failure
    protected static boolean isReqSucc(BaseDTO baseDTO, DataEvent event) {
        // Fails in three cases: a null DTO, a missing head, or a status other than the exact
        // lowercase string ok. Example: a status of OK fails. Message and code are copied only
        // when a head exists, so a null DTO gives FAIL with msg and error untouched.
        if (baseDTO == null || baseDTO.getHead() == null
                || !"ok".equals(baseDTO.getHead().getStatus())) {
            event.state = DataEvent.FAIL;
            if (baseDTO != null && baseDTO.getHead() != null) {
                event.msg = baseDTO.getHead().getError_msg();
                event.error = baseDTO.getHead().getError_code();
            }

            return false;
        } else {
            // Success leaves data alone. Each caller fills data from the body afterwards.
            event.state= DataEvent.SUCC;
        }
        return true;
    }

    // state 3 with the error's code and message, posted like the events of the listeners
    protected static void sendFailEvent(DataEvent event, HttpError error, int taskId) {
        // Unlike the listeners' fail handlers, this fills the error code, message and task id from
        // its arguments. error must be non-null, since its code and message are read.
        event.state = DataEvent.FAIL;
        event.error = error.getCode();
        event.id = taskId;
        event.msg = error.getMessage();
        EventBus.getDefault().post(event);
    }

    // appends page=N with '?' or '&' as the url needs
    public static String getPageUrl(String url, int page) {
        // Example: list with page 2 gives list?page=2, and list?sort=new gives
        // list?sort=new&page=2. Only the presence of a question mark is tested, so list? gives
        // list?&page=2, and an existing page parameter is not replaced.
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }

    private static void updateDefaultAddress(String id) {
        // Persists the default address id under ADDRESS_ID. It is called only from
        // setDefaultAddress's success path.
        AccountManager.getInstance().setValue(AccountManager.AccountKey.ADDRESS_ID, id);
    }

}
