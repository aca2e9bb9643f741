/*
 * Shows a form for entering a new delivery address, with three linked spinners (province, city,
 * country) filled from the XML resource R.xml.city. Spinner selections are stored as indices into
 * the parsed province list and its nested lists. On save, those indices and the text fields are
 * turned into strings and sent to DeliverAddressFacade.addOne on a worker thread. The result comes
 * back through a Handler that shows a success or failure toast. initView must run before initData,
 * because initSpinner binds adapters to the spinners that initView looks up.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.entity.City;
import biz.norlezo.cloudsee.dingding.entity.Country;
import biz.norlezo.cloudsee.dingding.entity.Province;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.facade.DeliverAddressFacade;
import com.garmetro.cloudsee.service.biz.impl.DeliverAddressFacadeImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 添加地址界面
 *
 *
 */
public class AddActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{



	private TextView tvAddReturn, tvAddSave;
	private Spinner sp_province, sp_city, sp_country;
	private EditText editText_add_name, editText_add_phone, editText_add_code, editText_add_street, editText_add_address;

	private List<Province> list_Province;
	private ArrayAdapter<Province> adapterProvince;
	private ArrayAdapter<City> adapterCity;
	private ArrayAdapter<Country> adapterCountry;

	/**
	 * Message code that the worker thread puts on the add result so the handler can recognise it.
	 */
	private final int ADD_ADDRESS_ONE = 0x110;

	private Handler handler;
	private String name, phone, code, street, address;
	private String strDtails;

	private String province, city, region;

	private boolean success;

    private boolean state = false;//判断是否添加地址信息  false代表没有添加地址信息 true代表已经添加地址信息

	/** 记录选择的项 */
	private int currentProvince = 0;
	/**
	 * currentCity indexes the chosen province's city list and currentCountry indexes the country
	 * adapter, so both are only meaningful together with currentProvince.
	 */
	private int currentCity = 0;
	private int currentCountry = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		super.init();


	}

	@Override
	protected void initView() {
		// 表层控件
		tvAddReturn = (TextView) findViewById(R.id.tvAddReturn);
		tvAddSave = (TextView) findViewById(R.id.tvAddSave);
		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_country = (Spinner) findViewById(R.id.sp_country);
		editText_add_name = (EditText) findViewById(R.id.editText_add_name);
		editText_add_phone = (EditText) findViewById(R.id.editText_add_phone);
		editText_add_code = (EditText) findViewById(R.id.editText_add_code);
		editText_add_street = (EditText) findViewById(R.id.editText_add_street);
		editText_add_address = (EditText) findViewById(R.id.editText_add_address);

		tvAddReturn.setOnClickListener(this);
		tvAddSave.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		initSpinner();

		initHandler();
	}

	private void initHandler() {

		// The no-argument Handler binds to the looper of the thread that runs initHandler, so
		// handleMessage and its toasts run there rather than on the worker thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case ADD_ADDRESS_ONE:
						CommonResult commonResult = (CommonResult) msg.obj;
						success = commonResult.isSuccess();
						if (success) {
							Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
						}
						break;

					// A null result from addOne is sent as an empty message with code 0, which
					// lands here and shows no toast.
					default:
						break;
				}
			}
		};
	}

	private void save() {

		name = editText_add_name.getText().toString();
		phone = editText_add_phone.getText().toString();
        code = editText_add_code.getText().toString();
        street = editText_add_street.getText().toString();
        address = editText_add_address.getText().toString();

        // Each label comes from the entity's string form; the city is read through the nested
        // lists and the country through the adapter, which holds the current city's countries.
        province = "" + String.valueOf(list_Province.get(currentProvince));
        city = "" + String.valueOf(list_Province.get(currentProvince).getCitis().get(currentCity));
        region = "" + String.valueOf(adapterCountry.getItem(currentCountry));

        // The detail string is a plain concatenation with no separators, e.g. "P" + "C" + "R" +
        // "S" + "A" gives "PCRSA".
        strDtails = province + city + region + street + address;

        // Postal code and street may be empty; only name, phone and the detailed address are
        // required.
        if (!name.equals("") && !phone.equals("") && !address.equals("") ) {
			state = true;
            addOneAddRess();
        } else {
            Toast.makeText(getApplicationContext(), "请填写姓名电话详细地址", Toast.LENGTH_LONG).show();
        }
	}

	private void addOneAddRess(){

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
				CommonResult commonResult = deliverAddressFacade.addOne("", province,
						city, region, "", strDtails, code, name, phone);
                if (commonResult != null) {
					// The count and the result are packed into one message: count in arg1 and the
					// result object in obj.
					int count = deliverAddressFacade.count();
					Message msg = Message.obtain();
					msg.what = ADD_ADDRESS_ONE;
					msg.obj = commonResult;
					msg.arg1 = count;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvAddReturn:
				MyApplication.clearActivity(this);
				break;
			case R.id.tvAddSave:
				save();
				// state is set as soon as validation passes, so the screen closes straight away
				// without waiting for the upload; the toast still appears because it uses the
				// application context.
				if (state) {
					MyApplication.clearActivity(this);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.sp_province:
				currentProvince = position;
				Province province = list_Province.get(position);
				// Changing province refills the city adapter and then preloads the country adapter
				// from that province's first city, so get(0) assumes every province has at least
				// one city.
				final List<City> list_city = province.getCitis();
				adapterCity.clear();
				adapterCity.addAll(list_city);
				sp_city.setSelection(0);

				City city = list_city.get(0);
				List<Country> list_country = city.getCountries();
				adapterCountry.clear();
				adapterCountry.addAll(list_country);
				sp_country.setSelection(0);

				break;
			case R.id.sp_city:
				currentCity = position;

				// Countries are looked up through currentProvince, so this is correct only after a
				// province selection has already updated that index.
				List<Country> list_country2 = list_Province.get(currentProvince).getCitis().get(position).getCountries();
				adapterCountry.clear();
				adapterCountry.addAll(list_country2);
				break;
			case R.id.sp_country:
				currentCountry = position;
				break;

			default:
				break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 初始化地址选择控件
	 */
	private void initSpinner() {

		parseXMLGetList();

		// list_Province must already be filled here, which is why parseXMLGetList runs first; the
		// city and country adapters start empty and are filled by onItemSelected.
		adapterProvince = new ArrayAdapter<Province>(this, android.R.layout.simple_spinner_item, list_Province);
		adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterCity = new ArrayAdapter<City>(this, android.R.layout.simple_spinner_item);
		adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		adapterCountry = new ArrayAdapter<Country>(this, android.R.layout.simple_spinner_item);
		adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


		sp_province.setAdapter(adapterProvince);
		sp_city.setAdapter(adapterCity);
		sp_country.setAdapter(adapterCountry);

		// Registering the listener causes the spinner's initial selection to arrive at
		// onItemSelected, which fills the city and country adapters for the first province.
		sp_province.setOnItemSelectedListener(this);
		sp_city.setOnItemSelectedListener(this);
		sp_country.setOnItemSelectedListener(this);
	}

	/**
	 * 解析XML文件的省市县区
	 */
	public void parseXMLGetList() {
		XmlResourceParser xml = this.getResources().getXml(R.xml.city);
		try {
			// Pull-parses the XML into a tree: a start tag opens a fresh entity and child list,
			// and the matching end tag attaches the finished child list and adds the entity to its
			// parent list.
			int eventType = xml.getEventType();
			List<City> list_city = null;
			List<Country> list_country = null;
			Province province = null;
			City city = null;
			Country country = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获取当前标签的名字
				String tagName = xml.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("root".equals(tagName)) {
							// The root tag creates the province list, so list_Province stays null
							// if that tag is never reached.
							list_Province = new ArrayList<Province>();

						} else if ("province".equals(tagName)) {
							province = new Province();
							list_city = new ArrayList<City>();

							// 省 名字
							province.setP_name(xml.getAttributeValue(0));
							// Attributes are read by position: index 0 is taken as the name and
							// index 1 as the id, so the XML must keep that attribute order.
							province.setP_id(xml.getAttributeValue(1));

						} else if ("city".equals(tagName)) {
							city = new City();
							// 市 名字
							list_country = new ArrayList<Country>();

							city.setCityName(xml.getAttributeValue(0));
							city.setC_id(xml.getAttributeValue(1));

						} else if ("area".equals(tagName)) {
							country = new Country();
							// 县 名字
							country.setCountry_name(xml.getAttributeValue(0));
							country.setCountry_id(xml.getAttributeValue(1));

							// An area is added to the current city's list as soon as it starts,
							// because it has no children to wait for.
							list_country.add(country);
						}

						break;
					case XmlPullParser.END_TAG:
						if ("city".equals(tagName)) {
							//把最后一个集合中填入当前这个市信息

							city.setCountries(list_country);
							list_city.add(city);

						} else if ("province".equals(tagName)) {
							//省中市操作
							province.setCitis(list_city);
							list_Province.add(province);
						}
						break;

					default:
						break;
				}
				eventType = xml.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or IO error is only logged, leaving list_Province with whatever provinces
			// had been completed before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
