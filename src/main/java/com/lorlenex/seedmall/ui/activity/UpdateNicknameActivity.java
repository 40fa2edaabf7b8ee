/*
 * Lets the user change their nickname. onCreate reads the current nickname from the account and
 * registers on the event bus. initViews fills the input with that nickname and filters each edit.
 * The toolbar action validates the text, shows a loading dialog and calls
 * UserController.updateNickname. The result comes back as an UpdateNicknameEvent on the main
 * thread, which either saves the name and leaves the screen or reports the failure.
 */
package com.lorlenex.seedmall.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.UpdateNicknameEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

public class UpdateNicknameActivity extends CustomToolbarActivity {

    EditText nicknameInput;
    /**
     * Nickname read from the account in onCreate; the save action sends a request only when the
     * input differs from it.
     */
    String originalNickname;

    @Override
    public void initViews() {
        nicknameInput = (EditText) findViewById(R.id.update_nickname_input_name);
        nicknameInput.setText(originalNickname);
        // Changing the Editable inside afterTextChanged fires this watcher again, so each pass
        // only needs to fix one problem and the next pass handles the rest.
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text has nothing to filter, and this check keeps the subSequence scan
                // below from reading past the end.
                if (!StringUtils.isEmpty(editable.toString())) {
                    // Drop the first character that is not allowed, wherever it stands; the
                    // delete calls this again for any further one
                    if (!StringUtils.isValidChar(editable.toString())) {
                        // Scans one character at a time for the first one isValidChar rejects;
                        // with the rejected character at index 2, bad stops at 2 and delete(2, 3)
                        // removes just that character.
                        int bad = 0;
                        while (StringUtils.isValidChar(editable.subSequence(bad, bad + 1).toString())) {
                            bad++;
                        }
                        editable.delete(bad, bad + 1);
                    }
                    // Cuts from the end one character at a time until StringUtils.getLength of the
                    // trimmed text is 20 or less; getLength may not match length(), so it is
                    // checked again after every delete.
                    while (StringUtils.getLength(editable.toString().trim()) > 20) {
                        editable.delete(editable.length() - 1,
                                editable.length());
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The checks run in order: empty, shorter than 4, unchanged, then checkNickname. Only when all
     * of them pass is the dialog shown and the request sent; an unchanged nickname returns with no
     * toast.
     */
    @Override
    protected void onToolbarActionClick() {
        String nickname = nicknameInput.getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showToast(this, "请输入昵称");
            return;
        }

        // A name whose getLength is 3 stops here with a toast; the upper bound of 20 is already
        // enforced by the text watcher.
        int len = StringUtils.getLength(nickname);
        if (len < 4) {
            ToastUtils.showToast(this, "请输入4-20个字符的昵称");
            return;
        }

        if(!nickname.equals(originalNickname)){
            if (StringUtils.checkNickname(this, nicknameInput)) {
                showSavingDialog();
                UserController.updateNickname(nickname);
            }
        }
    }

    public void showSavingDialog(){
        LoadingDialog.showLoading(this, "正在修改昵称...");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        setTitle("修改昵称");
        originalNickname = AccountManager.getInstance().getAccount().nickname;
        setActionText("保存");
        // Lets onEventMainThread receive UpdateNicknameEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any state other than SUCC or FAIL is ignored.
     */
    public void onEventMainThread(UpdateNicknameEvent event) {
        switch (event.state) {
            case DataEvent.SUCC:
                // Stores event.data in the account before leaving, so screens that read
                // AccountManager later see the new name.
                AccountManager.getInstance().setValue(AccountManager.AccountKey.NICKNAME, event.data);
                onUpdateSuccess();
                onBackPressed();
                break;
            case DataEvent.FAIL:
                // The user stays on the screen with the input intact so they can retry.
                dismissLoading();
                ToastUtils.showToast(this, event.msg == null ? "修改昵称失败" : (String) event.msg);
                break;
        }
    }

    public void onUpdateSuccess(){
        LoadingDialog.dismissLoading();
        ToastUtils.showToast(this, "修改昵称成功");
    }

    public void dismissLoading(){
        LoadingDialog.dismissLoading();
    }
}
