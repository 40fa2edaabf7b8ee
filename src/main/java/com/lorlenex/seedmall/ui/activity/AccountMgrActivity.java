/*
 * Lets the user view and change their account: showAccount fills the labels from AccountManager's
 * stored account, and tapping a row opens an editor screen, the avatar picker or a logout dialog.
 * Editors report back through EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy, and each onEventMainThread handler updates its label only when the event state is
 * SUCC. A picked or captured avatar goes from onActivityResult into compressAndUpload, which
 * shrinks it, saves a JPEG to the image cache and starts the upload; UpdateHeadimgEvent then
 * closes the loading dialog and shows the outcome.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlenex.seedmall.Account;
import com.lorlenex.seedmall.AccountManager;
import com.lorlenex.seedmall.CachePaths;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.UserController;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.LoginStateChangeEvent;
import com.lorlenex.seedmall.event.UpdateBirthdayEvent;
import com.lorlenex.seedmall.event.UpdateGenderEvent;
import com.lorlenex.seedmall.event.UpdateHeadimgEvent;
import com.lorlenex.seedmall.event.UpdateNicknameEvent;
import com.lorlenex.seedmall.log.BitmapUtils;
import com.lorlenex.seedmall.log.PhotoUtils;
import com.lorlenex.seedmall.log.StorageUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.AlertDialog;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccountMgrActivity extends CustomToolbarActivity {
    SimpleDraweeView avatarView;
    TextView nameView;
    TextView phoneView;
    TextView sexView;
    TextView birthdayView;
    /**
     * Largest width or height in pixels that decodeScaledBitmap lets a decoded avatar keep before
     * halving it again.
     */
    final int MAX_SIZE=200;
    @Override
    public void initViews() {
        avatarView=(SimpleDraweeView) findViewById(R.id.user_mgr_avater);
        nameView=(TextView)findViewById(R.id.user_mgr_name);
        phoneView=(TextView)findViewById(R.id.user_mgr_phone);
        sexView=(TextView)findViewById(R.id.user_mgr_sex);
        birthdayView=(TextView)findViewById(R.id.user_mgr_birthday);
        showAccount();
    }

    @Override
    public void initData() {
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        findViewById(R.id.user_mgr_updatepassword).setOnClickListener(this);
        findViewById(R.id.user_mgr_logout).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns without touching the avatar.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode){
            case 10000:
                // Request 10000 reads the image from the Uri held in PhotoUtils.imageUri rather
                // than from the returned intent; without an available sdcard it does nothing, with
                // no toast.
                if(StorageUtils.isSdcardAvailable()) {
                    compressAndUpload(StorageUtils.getPathFromUri(this, PhotoUtils.imageUri));
                }
                break;
            case 10001:
                // Request 10001 takes the Uri from the returned intent; a path that cannot be
                // resolved, or one not ending in .png or .jpg (for example .jpeg or .webp), is
                // rejected with a toast.
                String imagePath=StorageUtils.getPathFromUri(this,data.getData());
                if(imagePath==null||(!imagePath.endsWith(".png")&&!imagePath.endsWith(".jpg"))){
                    ToastUtils.showToast(this,"选择的图片有问题");
                    return;
                }
                if(StorageUtils.isSdcardAvailable()) {
                    compressAndUpload(imagePath);
                }else{
                    ToastUtils.showToast(this,"sdcard 不存在");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.user_mgr_avater:
                chooseAvatar();
                break;
            case R.id.user_mgr_name:
                openNicknameEditor();
                break;
            case R.id.user_mgr_sex:
                openGenderEditor();
                break;
            case R.id.user_mgr_birthday:
                openBirthdayEditor();
                break;
            case R.id.user_mgr_updatepassword:
                openPasswordEditor();
                break;
            case R.id.user_mgr_logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mgr_layout);
        setTitle("账户管理");
        // Registered here and removed in onDestroy so events posted after the screen is gone are
        // not delivered to its views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the label can be touched directly; a failed update leaves the
     * old nickname shown.
     */
    public void onEventMainThread(UpdateNicknameEvent event){
        if(event.state==DataEvent.SUCC){
            nameView.setText(event.data);
        }
    }


    public void onEventMainThread(UpdateBirthdayEvent event){
        if(event.state==DataEvent.SUCC){
            birthdayView.setText(event.data);
        }
    }


    public void onEventMainThread(UpdateHeadimgEvent event){
        // The loading dialog opened by uploadAvatar is closed on every outcome, success or
        // failure, before anything else.
        LoadingDialog.dismissLoading();
        if(event.state==DataEvent.SUCC){
            ToastUtils.showToast(this,"修改头像成功");
            String imgpath=event.data;
            // Stores the new avatar path in the local account too, so other screens see it. A
            // reply without a path leaves the shown avatar as it was.
            if(imgpath!=null){
                avatarView.setImageURI(Uri.parse(imgpath));
                AccountManager.getInstance().setValue(AccountManager.AccountKey.HEADIMG,imgpath);
            }
        }else{
            ToastUtils.showToast(this,"上传头像失败，请稍后重试");
        }
    }


    public void onEventMainThread(UpdateGenderEvent event){
        if(event.state==DataEvent.SUCC){
            // Same mapping as showAccount: 1 and 2 get their own labels and any other value, such
            // as 0, shows the third.
            int gender=event.data;
            if(gender==1){
                sexView.setText("男");
            }else if(gender==2){
                sexView.setText("女");
            }else{
                sexView.setText("保密");
            }
        }
    }

    private void openGenderEditor() {
        Intent intent=new Intent(this,UpdateGenderActivity.class);
        startActivity(intent);
    }

    private void openNicknameEditor() {
        Intent intent=new Intent();
        intent.setClass(this, UpdateNicknameActivity.class);
        startActivity(intent);
    }

    private void openBirthdayEditor(){
        Intent intent=new Intent(this,UpdateBirthdayActivity.class);
        startActivity(intent);
    }
    private void openPasswordEditor() {
        Intent intent=new Intent();
        intent.setClass(this,UpdatePasswordActivity.class);
        startActivity(intent);
    }
    private void showLogoutDialog() {
        final AlertDialog dialog=new AlertDialog(this);
        dialog.setTitleText("退出登录");
        dialog.setMessageText("是否确认退出个人账户");
        dialog.setCancelButton("取消",null);
        dialog.setOkButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored account first, then posts the state change so subscribers see
                // a logged-out AccountManager, and only then closes the dialog and this screen.
                AccountManager.getInstance().logout();
                EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE_LOGOUT));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    private void chooseAvatar(){
        PhotoUtils.showPickerDialog(this,false);
    }

    /**
     * Reads only the image bounds first, then picks the smallest power-of-two sample that brings
     * both sides to MAX_SIZE or below. For a 1000x600 image the loop stops at sample 3 (125x75),
     * so inSampleSize is 8 and the second decode returns about 125x75 pixels.
     */
    private Bitmap decodeScaledBitmap(byte[] bytes){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample=0;
        while(options.outWidth>>sample>MAX_SIZE||options.outHeight>>sample>MAX_SIZE){
            sample++;
        }
        options.inSampleSize = (int)Math.pow(2.0, sample);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
    /**
     * Downscales the JPEG bytes again, writes them as a quality-70 JPEG into the image cache dir
     * and returns the new file's path; an IOException from opening or writing the file propagates
     * to compressAndUpload, which shows a failure toast.
     */
    public String saveBitmapToFile(byte[] bytes) throws IOException{
        Bitmap bitmap=decodeScaledBitmap(bytes);
        bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(CachePaths.getImageCacheDir(), filename);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
        }
        return file.getPath();
    }
    /**
     * Shows a loading dialog that stays up until the UpdateHeadimgEvent handler dismisses it, then
     * hands the saved file path to UserController.
     */
    public void uploadAvatar(String path){
        LoadingDialog.showLoading(this, "正在上传头像...");
        UserController.updateAvater(path);
    }
    /**
     * First shrinking pass: a sampled decode bounded by 480 and 800, rotation by the degree
     * BitmapUtils reads from the file unless it is 1, and a quality-80 JPEG encode into memory.
     * The bitmap is recycled once its bytes are taken, and saveBitmapToFile then works only from
     * those bytes.
     */
    private void compressAndUpload(String path){
        Bitmap bitmap= BitmapUtils.decodeSampledBitmap(path, 480, 800);
        int degree=BitmapUtils.getBitmapDegree(path);
        if(degree!=1){
            bitmap= BitmapUtils.rotateBitmap(bitmap,degree,false);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] result = baos.toByteArray();
        bitmap.recycle();
        try {
            uploadAvatar(saveBitmapToFile(result));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this,"上传头像失败，请稍后重试");
        }
    }
    /**
     * Reads the account once from AccountManager; later changes reach the labels through the event
     * handlers rather than by calling this again.
     */
    private void showAccount(){
        Account account= AccountManager.getInstance().getAccount();
        avatarView.setImageURI(Uri.parse(account.headimg));
        nameView.setText(account.nickname);
        phoneView.setText(account.phone);
        if(account.gender==1){
            sexView.setText("男");
        }else if(account.gender==2){
            sexView.setText("女");
        }else{
            sexView.setText("保密");
        }
        birthdayView.setText(account.birthday);
    }
}
