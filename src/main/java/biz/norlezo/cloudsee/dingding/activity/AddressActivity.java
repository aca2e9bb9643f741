/*
 * Lists the user's delivery addresses and lets the user pick one. The list is fetched from
 * DeliverAddressFacade on worker threads, and a Handler refreshes the list that the adapter shows.
 * The intent extra "flag" selects one of two modes. When flag is true, tapping an address updates
 * it remotely, saves it under SAVE_ADDRESS_ADDRESS1 and closes the screen. When flag is false,
 * tapping marks the address as default, saves it under SAVE_ADDRESS_ADDRESS2 and moves the red
 * hook to that row. Long-pressing a row deletes it after a confirmation dialog. Without network,
 * initData only shows a toast, so the handler and adapter are never created.
 */
package biz.norlezo.cloudsee.dingding.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import biz.norlezo.cloudsee.dingding.R;
import biz.norlezo.cloudsee.dingding.adapter.AddressLvAdapter;
import biz.norlezo.cloudsee.dingding.app.AppConfig;
import biz.norlezo.cloudsee.dingding.app.BaseActivity;
import biz.norlezo.cloudsee.dingding.app.MyApplication;
import biz.norlezo.cloudsee.dingding.utils.PreferenceHelper;
import biz.norlezo.cloudsee.dingding.utils.Tools;

import com.garmetro.cloudsee.service.biz.domain.DeliverAddress;
import com.garmetro.cloudsee.service.biz.facade.DeliverAddressFacade;
import com.garmetro.cloudsee.service.biz.impl.DeliverAddressFacadeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址Activity
 *
 */
public class AddressActivity extends BaseActivity {
	public static ListView listView_address_info;

	private Handler handler;

	private final int QUERY_LIST_DELIVERADDRESS = 0x110;// 查询addressList成功
	private final int DELETE_ADDRESS = 0x120;// 删除地址

	private AddressLvAdapter adapter;

	/**
	 * Set from the intent extra: true for "1", false for "2". Any other value leaves it null, and
	 * the later if (flag) checks expect it to be set.
	 */
	private Boolean flag;

	/**
	 * Shared with AddressLvAdapter by reference; the handler replaces the contents in place so the
	 * adapter keeps seeing the same list.
	 */
	private List<DeliverAddress> listDeliverAddress = new ArrayList<DeliverAddress>();

	private Thread thread;
	// 点击listView的index
	private int newindex, oldindex = -1;

	@Override
	protected void onRestart() {
		super.onRestart();
		// 离线打开时列表和handler都未创建
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			queryAddress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		super.init();

	}

	@Override
	protected void initView() {
		listView_address_info = (ListView) findViewById(R.id.listView_address_info);

		findViewById(R.id.textView_address_return).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (Tools.isNetworkAvailable(this)) {
			initGetIntent();
			initHandler();
			// The query is started before initListView creates the adapter, so a reply must not
			// reach the handler before the adapter exists.
			queryAddress();
			initListView();
		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}

	}

	private void initHandler() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case QUERY_LIST_DELIVERADDRESS:
						// The list is cleared and refilled rather than reassigned, because the
						// adapter holds a reference to this exact list.
						List<DeliverAddress> listDeliverAddresses = (List<DeliverAddress>) msg.obj;
						listDeliverAddress.clear();
						listDeliverAddress.addAll(listDeliverAddresses);
						adapter.notifyDataSetChanged();
						break;
					case DELETE_ADDRESS:
						Toast.makeText(getApplication(), "删除成功！", Toast.LENGTH_SHORT).show();
						queryAddress();
						break;
					// Code 0 arrives either when the query returns null or after a selection in
					// flag-true mode; both cases close the screen.
					case 0:
						oldindex = newindex;
						MyApplication.clearActivity(AddressActivity.this);
						break;

					default:
						break;
				}
			}

		};
	}

	/**
	 * 查询地址列表
	 */
	private void queryAddress() {

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
				List<DeliverAddress> listDeliverAddress = deliverAddressFacade.query();
				if (listDeliverAddress != null) {
					Message msg = Message.obtain();
					msg.what = QUERY_LIST_DELIVERADDRESS;
					msg.obj = listDeliverAddress;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();

	}

	/**
	 * 获取意图传来的值
	 */

	private void initGetIntent() {

		String flagString = getIntent().getStringExtra("flag");
		// getStringExtra returns null when the extra is absent, so callers must always pass "flag"
		// as "1" or "2".
		if (flagString.equals("2")) {
			flag = false;
		} else if (flagString.equals("1")) {
			flag = true;
		}

	}

	/**
	 * 初始化ListView
	 */

	private void initListView() {
		adapter = new AddressLvAdapter(this, listDeliverAddress);
		View footerView = getLayoutInflater().inflate(R.layout.lv_address_info_footer_item, null);
		listView_address_info.addFooterView(footerView);
		// The mode is handed to the adapter before it is attached, so the rows are drawn for the
		// right mode on the first layout.
		adapter.setFlag(flag);
		listView_address_info.setAdapter(adapter);

		// 添加地址
		findViewById(R.id.layout_address_add).setOnClickListener(this);

		listView_address_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
                // The position maps directly to a list index because the only extra view is a
                // footer after the data rows.
                final DeliverAddress deliverAddress = listDeliverAddress.get(position);
				String province = deliverAddress.getProvince();
				String street = deliverAddress.getStreet();
				String address = deliverAddress.getDetail();
				String strDtails = null;
				// When both province and street are present the display string is their
				// concatenation with the detail, e.g. "P" + "S" + "D" gives "PSD"; otherwise only
				// the detail is used.
				if (province != null && street != null) {
					strDtails = province + street + address;
				} else {
					strDtails = address;
				}
				final String s =strDtails;
                final int id = deliverAddress.getId();
				newindex = position;
				ImageView imageView_address_state = (ImageView) view.findViewById(R.id.imageView_address_state);
				// oldindex -1 means nothing has been picked on this screen yet; tapping the row
				// that equals oldindex matches neither branch and does nothing.
				if (oldindex == -1) {
					if (flag) {
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								if (Tools.isNetworkAvailable(AddressActivity.this)) {
									DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
									// The five region fields are sent as empty strings. The
									// preference writes below run even when the network check
									// fails, so the local choice is still saved offline.
									deliverAddressFacade.updateAddress(id, "", "", "", "", "",
										deliverAddress.getDetail(), deliverAddress.getZipCode(),
										deliverAddress.getReceiver(), deliverAddress.getPhone());
								}
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"detail", s);
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"name", deliverAddress.getReceiver());
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"phone", deliverAddress.getPhone());
								Message msg = Message.obtain();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						});
						thread.start();
					} else {
						// The hook is drawn at once on the UI thread, before the asDefault call
						// finishes in the background.
						imageView_address_state.setImageResource(R.drawable.redhook);
						oldindex = newindex;

						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								if (Tools.isNetworkAvailable(AddressActivity.this)) {
									DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
									deliverAddressFacade.asDefault(id);
								}
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"detail", s);
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"name", deliverAddress.getReceiver());
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"phone", deliverAddress.getPhone());
								// Code 111 has no case in the handler and falls to default, so in
								// this mode the screen stays open.
								handler.sendEmptyMessage(111);
							}
						});
						thread.start();

					}

				} else if (oldindex != newindex) {
					if (flag) {
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								if (Tools.isNetworkAvailable(AddressActivity.this)) {
									DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
									deliverAddressFacade.updateAddress(id, "", "", "", "", "",
										deliverAddress.getDetail(), deliverAddress.getZipCode(),
										deliverAddress.getReceiver(), deliverAddress.getPhone());
								}
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"detail", s);
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"name", deliverAddress.getReceiver());
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1,
										"phone", deliverAddress.getPhone());
								Message msg = Message.obtain();
								msg.what = 0;
								handler.sendMessage(msg);
							}
						});
						thread.start();
					} else {
						// 子View按可见位置编号；滑出屏幕的行重绘时由适配器置灰
						View oldView = parent.getChildAt(oldindex - parent.getFirstVisiblePosition());
						if (oldView != null) {
							((ImageView) oldView.findViewById(R.id.imageView_address_state)).setImageResource(R.drawable.grayhook);
						}
						imageView_address_state.setImageResource(R.drawable.redhook);
						oldindex = newindex;
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Unlike the first-pick branch, this branch calls asDefault
								// without checking the network first.
								DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
								deliverAddressFacade.asDefault(id);
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"detail", s);
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"name", deliverAddress.getReceiver());
								PreferenceHelper.write(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2,
										"phone", deliverAddress.getPhone());
								handler.sendEmptyMessage(111);
							}
						});
						thread.start();
					}
				}
			}
		});

		/**
		 * 长按listView 对话框删除地址
		 */
		listView_address_info.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivity.this);
				builder.setMessage("确定删除地址？");
				builder.setTitle("提示");
				builder.setCancelable(false);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The address is read when the dialog is confirmed, using the position
						// captured at the long press.
						final DeliverAddress deliverAddress = listDeliverAddress.get(position);
						new Thread(new Runnable() {
							@Override
							public void run() {
								DeliverAddressFacade deliverAddressFacade = new DeliverAddressFacadeImpl();
								deliverAddressFacade.deleteOne(deliverAddress.getId());
								// The preference group of the current mode is cleared whatever
								// address was deleted.
								if (flag) {
									PreferenceHelper.clean(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS1);
								} else {
									PreferenceHelper.clean(AddressActivity.this, AppConfig.SAVE_ADDRESS_ADDRESS2);
								}
								Message msg = Message.obtain();
								msg.what = DELETE_ADDRESS;
								handler.sendMessage(msg);
							}
						}).start();
						// This runs right after the delete thread starts, before the delete is
						// done; the list itself is refreshed when DELETE_ADDRESS triggers
						// queryAddress.
						adapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				// Returning true consumes the long press so that the item click listener does not
				// also fire.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.textView_address_return:
				MyApplication.clearActivity(this);
				break;
			case R.id.layout_address_add:
				Intent intent = new Intent(getApplication(), AddActivity.class);
				// Coming back from AddActivity passes through onRestart, which queries the list
				// again and shows the new address.
				startActivity(intent);

				break;
			default:
				break;
		}

	}
}
