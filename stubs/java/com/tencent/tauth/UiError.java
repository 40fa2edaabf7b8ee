// Stand-in for the QQ SDK's error report given to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
