/*
 * Creates a new delivery address or edits the one passed in the intent's "data" extra, chosen in
 * onCreate by whether that extra is null. The region is chosen on a separate screen and arrives as
 * a SetCityResultEvent, which sets province, city and area. The toolbar action validates the form,
 * submits through AddressController and shows a loading dialog; the AddressResultEvent that
 * follows either closes the screen or shows the server message.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.controller.AddressController;
import com.lorlenex.seedmall.entity.AddressEntity;
import com.lorlenex.seedmall.event.AddressResultEvent;
import com.lorlenex.seedmall.event.DataEvent;
import com.lorlenex.seedmall.event.SetCityResultEvent;
import com.lorlenex.seedmall.log.StringUtils;
import com.lorlenex.seedmall.log.ToastUtils;
import com.lorlenex.seedmall.ui.dialog.LoadingDialog;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

/**
 *
 * 地址增加和编辑
 */
public class AddressAddOrEditActivity extends CustomToolbarActivity {
    EditText nameEdit;
    EditText phoneEdit;
    TextView cityView;
    EditText streetEdit;
    String province;
    String city;
    String area;
    AddressEntity address;
    /**
     * Decides both the title and which submit path onToolbarActionClick takes; onCreate sets it
     * from the intent extra.
     */
    boolean isNewAddress=true;
    @Override
    public void initViews() {
        nameEdit=(EditText) findViewById(R.id.add_edit_address_name);
        phoneEdit=(EditText) findViewById(R.id.add_edit_address_phone);
        cityView=(TextView)findViewById(R.id.add_edit_address_city);
        streetEdit=(EditText) findViewById(R.id.add_edit_address_street);
        // Only in edit mode are the fields pre-filled, and province, city and area are seeded from
        // the stored address so saving without reopening the picker keeps them.
        if(!isNewAddress){
            nameEdit.setText(address.getUsername());
            phoneEdit.setText(address.getPhone());
            province=address.getProv();
            city=address.getCity();
            area=address.getArea();
            showCity(address.getProv(),address.getCity(),address.getArea());
            streetEdit.setText(address.getAddress());
        }
    }

    @Override
    public void initData() {
        cityView.setOnClickListener(this);
    }


    /**
     * An empty name, phone or street makes the save do nothing, with no message shown to the user.
     */
    @Override
    protected void onToolbarActionClick() {
        String name=nameEdit.getText().toString();
        if(StringUtils.isEmpty(name)){
            return;
        }
        String phone=phoneEdit.getText().toString();
        if(StringUtils.isEmpty(phone)){
            return;
        }
        String street=streetEdit.getText().toString();
        if(StringUtils.isEmpty(street)){
            return;
        }
        if(isNewAddress){
            // A new address also needs a province, which is only set once the city picker has sent
            // its result.
            if(!StringUtils.isEmpty(province)){
                AddressEntity address=new AddressEntity();
                address.setUsername(name);
                address.setPhone(phone);
                address.setProv(province);
                address.setCity(city);
                address.setArea(area);
                address.setAddress(street);
                submitNewAddress(address);
            }
        }else{
            // If every field still matches the stored address, nothing is sent.
            if(name.equals(address.getUsername())&&phone.equals(address.getPhone())&&
                    province.equals(address.getProv())&&city.equals(address.getCity())&&
                    area.equals(address.getArea())&&street.equals(address.getAddress())){
                return;
            }else{
                // Writes onto a copy of the object received from the intent, so a failed update
                // leaves the stored values to compare against, then sends it as the update.
                AddressEntity update=new AddressEntity();
                update.copy(address);
                update.setUsername(name);
                update.setPhone(phone);
                update.setProv(province);
                update.setCity(city);
                update.setArea(area);
                update.setAddress(street);
                submitAddressUpdate(update);
            }
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.add_edit_address_city:
                openCityPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_address_layout);
        address=(AddressEntity)getIntent().getSerializableExtra("data");
        if(address==null){
            isNewAddress=true;
            setTitle("新建收货地址");
        }else{
            isNewAddress=false;
            setTitle("编辑收货地址");
        }
        setActionText("保存");
        // Registered so picker and submit results reach the onEventMainThread handlers;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void openCityPicker(){
        startActivity(new Intent(this,AddressCityActivity.class));
    }

    private void showCity(String province,String city,String area){
        // Shows the three parts joined with no separator, e.g. a province, city and area of A, B
        // and C display as ABC.
        cityView.setText(province+city+area);
    }

    private void submitNewAddress(AddressEntity address){
        showSubmitting();
        AddressController.addAddress(address);
    }

    private void submitAddressUpdate(AddressEntity address){
        showSubmitting();
        AddressController.updateAddress(address);
    }

    public void onEventMainThread(AddressResultEvent event){
        // Success closes the loading dialog, shows a toast and leaves the screen; a failure keeps
        // the form open and shows event.msg, or a default text when it is null. Other states are
        // ignored and leave the dialog up.
        if(event.state==DataEvent.SUCC){
            showSubmitSuccess();
            onBackPressed();
        }else if(event.state==DataEvent.FAIL){
            dismissLoading();
            ToastUtils.showToast(this,event.msg==null?"提交失败":(String)event.msg);
        }
    }
    /**
     * Replaces all three region parts at once, so a later save uses exactly what the picker last
     * sent.
     */
    public void onEventMainThread(SetCityResultEvent event){
        province=event.prov;
        city=event.city;
        area=event.area;
        showCity(province,city,area);
    }
    public void showSubmitting() {
        LoadingDialog.showLoading(this,"正在提交...");
    }

    public void dismissLoading() {
        LoadingDialog.dismissLoading();
    }

    public void showSubmitSuccess() {
        dismissLoading();
        ToastUtils.showToast(this,"提交成功");
    }
}
