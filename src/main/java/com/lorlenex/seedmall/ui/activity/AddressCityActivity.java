/*
 * Lets the user pick a province, city and district on three linked wheels and returns the choice
 * through the event bus. loadProvinceData parses an XML asset once into a province name array plus
 * maps from province to cities, from city to districts and from district to zipcode. Those maps
 * and the selected* fields are the state every other method reads. Moving a wheel cascades
 * downwards: the province wheel rebuilds the city wheel, which rebuilds the district wheel, and
 * each rebuild resets the lower wheel to its first item.
 */
package com.lorlenex.seedmall.ui.activity;

import android.content.res.AssetManager;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.entity.CityModel;
import com.lorlenex.seedmall.entity.DistrictModel;
import com.lorlenex.seedmall.entity.ProvinceModel;
import com.lorlenex.seedmall.event.SetCityResultEvent;
import com.lorlenex.seedmall.log.AddressXmlHandler;
import com.lorlenex.seedmall.log.Logger;
import com.lorlenex.seedmall.ui.adapter.SelectWheelAdapter;
import com.lorlenex.seedmall.ui.extend.CustomToolbarActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AddressCityActivity extends CustomToolbarActivity implements OnWheelChangedListener {
    /**
     * 所有省
     */
    protected String[] provinceNames;

    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> districtMap = new HashMap<>();
    /**
     * key - 区 values - 邮编
     */
    protected Map<String, String> zipcodeMap = new HashMap<>();

    /**
     * Current selection. loadProvinceData seeds these with the first entry of each level, and the
     * wheel callbacks overwrite them as the user scrolls.
     */
    protected String selectedProvince;
    protected String selectedCity;
    protected String selectedDistrict = "";
    protected String selectedZipcode = "";


    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * Rebuilds the district wheel for the city under the city wheel and selects its first
     * district, so after the call selectedDistrict and selectedZipcode match item 0 of the
     * district wheel. For example, with city index 2, selectedCity becomes
     * cityMap.get(selectedProvince)[2] and selectedDistrict becomes that city's first district.
     */
    private void updateDistricts() {
        int cityIndex = cityWheel.getCurrentItem();
        selectedCity = cityMap.get(selectedProvince)[cityIndex];
        String[] areas = districtMap.get(selectedCity);

        // A city with no district entry still gets a one-item wheel holding an empty label, so the
        // wheel is never left without an adapter.
        if (areas == null) {
            areas = new String[]{""};
        }
        selectedDistrict = areas[0];
        // The zipcode is looked up by district name alone, so it is whichever zipcode
        // loadProvinceData stored last under that name.
        selectedZipcode = zipcodeMap.get(selectedDistrict);
        SelectWheelAdapter<String> districtAdapter = new SelectWheelAdapter<>(this, areas);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // Reads the province under the wheel, shows its cities and resets the city wheel to the
        // first city before cascading into the districts, so updateDistricts then reads city index
        // 0.
        int provinceIndex = provinceWheel.getCurrentItem();
        selectedProvince = provinceNames[provinceIndex];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        SelectWheelAdapter<String> cityAdapter = new SelectWheelAdapter<>(this, cities);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys);
        setTitle("设置地区");
        setActionText("保存");
    }

    private void findWheels() {
        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        districtWheel = (WheelView) findViewById(R.id.id_district);
    }

    /**
     * One listener serves all three wheels and tells them apart by identity. Only a district
     * change updates the selection without rebuilding another wheel.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            // newValue indexes the district array of the currently selected city, which is the
            // same array shown on the district wheel.
            selectedDistrict = districtMap.get(selectedCity)[newValue];
            selectedZipcode = zipcodeMap.get(selectedDistrict);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Order matters here: the wheels must be found before listeners are attached and before
        // initWheels fills them.
        findWheels();

        bindWheelListeners();

        initWheels();
    }

    private void bindWheelListeners() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    private void initWheels() {
        // Must run first, because provinceNames and the three maps are empty until the XML is
        // parsed.
        loadProvinceData();
        SelectWheelAdapter<String> provinceAdapter = new SelectWheelAdapter<>(this, provinceNames);
        provinceWheel.setViewAdapter(provinceAdapter);

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // updateCities already ends with updateDistricts, so this second call rebuilds the
        // districts of the same city again.
        updateCities();
        updateDistricts();
    }

    @Override
    protected void onToolbarActionClick() {
        Logger.logInfo("", "当前选中:" + selectedProvince + "," + selectedCity + "," + selectedDistrict + "," + selectedZipcode);
        // Subscribers receive the province, city and district. The zipcode is only logged, not
        // posted.
        EventBus.getDefault().post(new SetCityResultEvent(selectedProvince, selectedCity, selectedDistrict));
        finish();
    }

    /**
     * 解析省市区的XML数据
     */
    protected void loadProvinceData() {
        // Fills provinceNames, cityMap, districtMap and zipcodeMap from the bundled
        // province_data.xml, using a SAX handler that builds the province, city and district model
        // tree.
        AssetManager asset = getAssets();
        List<ProvinceModel> provinceList;
        InputStream input;
        try {

            input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AddressXmlHandler handler = new AddressXmlHandler();
            parser.parse(input, handler);
            input.close();

            // 获取解析出来的数据
            provinceList = handler.getProvinces();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // The first district of the first city of the first province becomes the default
                // selection.
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }
            // Flattens the model tree into name arrays keyed by the parent's name, in document
            // order, which is the order the wheels display.
            provinceNames = new String[provinceList.size()];
            // 遍历所有省的数据
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                // 遍历省下面的所有市的数据
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    // 遍历市下面所有区/县的数据
                    for (int k = 0; k < districtList.size(); k++) {
                        // 区/县对于的邮编，保存到zipcodeMap
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // Keyed by district name only, so a later district with the same name
                        // replaces the earlier zipcode. districtMap and cityMap likewise key by
                        // city name and province name.
                        zipcodeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到districtMap
                    districtMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }

        } catch (Throwable e) {
            // Any read or parse error is printed and swallowed, leaving the maps with whatever was
            // filled before the failure.
            e.printStackTrace();
        }
    }
}
