/*
 * Shows the user's saved scan history as a list and routes a tapped entry to its destination.
 * onCreate wires the list's click handler and the back and clear buttons, then onLoaded reads the
 * stored history on a background thread and fills the list. scanList keeps the stored records and
 * datas wraps each one for the adapter, so position N means the same record in both. A tapped
 * barcode is passed to the barcode gateway; a tapped web link is rewritten, tagged and opened; any
 * other text is shown in a dialog. isResumed, set by onResume and onPause, stops late asynchronous
 * results from navigating once the screen is no longer in front.
 */
package com.taobao.taobao.scancode.history.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.taobao.util.NetWork;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.base.Versions;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.android.scancode.common.util.Scancode;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.taobao.scancode.barcode.business.GetMedicineUrlBussiness;
import com.taobao.taobao.scancode.gateway.OpenlinkBizQrCodeMapping.UrlRouter;
import com.taobao.taobao.scancode.gateway.business.BarcodeGatewayBusiness;
import com.taobao.taobao.scancode.gateway.util.LoginUrlChecker;
import com.taobao.taobao.scancode.gateway.util.URLUtil;
import com.taobao.taobao.scancode.gateway.util.UrlModifyAdapter;
import com.taobao.taobao.scancode.history.business.ScanHistoryBusiness;
import com.taobao.taobao.scancode.history.object.Product;
import com.taobao.taobao.scancode.history.object.ScanDo;
import com.taobao.taobao.scancode.history.object.ScanItemDataObject;
import com.taobao.taobao.scancode.history.object.ScanList;
import com.taobao.taobao.scancode.huoyan.util.KaKaLibUtils;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScanHistoryActivity extends BaseActivity{

    /**
     * Rewrites a URL before navigation and reports the result through a callback; onStop forwards
     * the activity's stop to it.
     */
    private UrlModifyAdapter urlModifyAdapter = new UrlModifyAdapter();
    /**
     * Read by the asynchronous navigation callbacks, so a result that arrives after onPause opens
     * nothing.
     */
    private boolean isResumed = false;
    
    private BarcodeGatewayBusiness barcodeGatewayBusiness;
    
    private ListView listView;
    /**
     * Holds one wrapper per record in scanList, in the same order, and backs ListViewAdapter; it
     * stays null until the first load succeeds.
     */
    private List<ScanItemDataObject> datas;
    private ScanList scanList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_history_list);
        if(getSupportActionBar()!=null)
        getSupportActionBar().hide();

        barcodeGatewayBusiness = new BarcodeGatewayBusiness(getApplicationContext());
        listView = (ListView)findViewById(R.id.lv_historyList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Sends a click event for the tapped entry. A negative type or empty content sends
            // nothing. Type 1 is reported as medicine or product, depending on
            // Scancode.isMedicneCode; every other type is reported as qr. For example, type 0 with
            // content "abc" is logged with "type=qr".
            private void handleHistoryClickUT(int type, String content){
                if(type < 0 || TextUtils.isEmpty(content)){
                    return;
                }

                ScancodeType mType = ScancodeType.QR;
                if(type == 1){
                    if(Scancode.isMedicneCode(content)){
                        mType = ScancodeType.MEDICINE;
                    }else{
                        mType = ScancodeType.PRODUCT;
                    }
                }
                TBS.Adv.ctrlClickedOnPage("HuoyanHistory", CT.Button, "HistoryClick", "content=" + content, "type=" + mType.name().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Guards against a click before the history has loaded, or a position beyond the
                // stored list.
                if(scanList==null||scanList.getList() == null || scanList.getList().size() <= position){
                    return;
                }
                ScanDo scanDo = scanList.getList().get(position);
                boolean netAvailable = NetWork.isNetworkAvailable(ScanHistoryActivity.this);
                // A record saved while offline is marked online once the device has network. The
                // change is persisted asynchronously, and the wrapped item in the adapter is
                // updated and redrawn so its offline mark and description go away.
                if(netAvailable&&!scanDo.isNetworkAvailable()){
                    scanDo.setNetworkAvailable(true);
                    ScanHistoryBusiness.asyncUpdateScanHistoryDo(getApplication(), scanDo);
                    BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
                    if(position < adapter.getCount()){
                        ScanItemDataObject scanItemDataObject = (ScanItemDataObject)adapter.getItem(position);
                        ((ScanDo)scanItemDataObject.getData()).setNetworkAvailable(true);
                        scanItemDataObject.setChanged(true);
                        adapter.notifyDataSetChanged();
                    }
                }
                Product product  = scanDo.getProduct();
                String link = scanDo.getLink();
                // Barcodes and web-like links need the network, so offline they only show a toast.
                // Plain text entries still work offline and fall through to the dialog below.
                if (TextUtils.isEmpty(link)) {
                    return;
                } else if (!netAvailable && (scanDo.getType() == 1 || link.startsWith("http://") 
                                             || link.startsWith("https://") 
                                             || link.startsWith("www.") 
                                             || link.startsWith("wap."))) {
                    // 无网络提示
                    ScancodeUniversalMsgToast.show(getLayoutInflater(), getApplicationContext(), getResources().getString(R.string.scancode_no_network));
                    return;
                }

                handleHistoryClickUT(scanDo.getType(), link);
                if (scanDo.getType() == 1) {
                    // Defaults to 1, the non-medicine path. The stored product's own type wins
                    // when there is one; with no product, a link that Scancode recognises as a
                    // medicine code gives 2.
                    int barcodeType = 1;
                    if (product != null) {
                        barcodeType = product.getType();
                    } else if (Scancode.isMedicneCode(scanDo.getLink())) {
                    	barcodeType = 2;
                    }

                    // 如果有网络，则走新接口
                    if (scanDo.isNetworkAvailable()) {
                        // 非药品
                        if (barcodeType == 1) {
                            // Mode 1 hands the raw code to the gateway with no extra URL. The
                            // medicine branch below first fetches an item URL, then calls the
                            // gateway in mode 3 with it.
                            barcodeGatewayBusiness.handle4History(link, 1, null);
                        } else {
                            // 药品
                            new GetMedicineUrlBussiness(new // 异步请求药品链接的监听
                                    GetMedicineUrlBussiness.HandleMedicineListener() {

                                @Override
                                public void onDecodeResult(String itemUrl) {
                                    barcodeGatewayBusiness.handle4History(scanDo.getLink(), 3,
                                            itemUrl);

                                }

                                @Override
                                public void onDecodeError() {
                                    // 服务端错误提示
                                    ScancodeUniversalMsgToast
                                            .show(getLayoutInflater(), getApplicationContext(), getResources()
                                                    .getString(R.string.scancode_server_error));

                                }
                            }, link).handleMedicine();
                        }
                    }

                } else {// 非自有barcode

					// Anything not shaped like a web link is treated as scanned text and shown
					// whole in a cancellable dialog, with no navigation.
					if (!(link.startsWith("http://") || link.startsWith("https://")
							|| link.startsWith("www.") || link.startsWith("wap."))) {
						TBMaterialDialog materialDialog = new TBMaterialDialog.Builder(ScanHistoryActivity.this)
								.build();
						materialDialog.setCancelable(true);
						materialDialog.setMessage(link);
						materialDialog.setCanceledOnTouchOutside(true);
						materialDialog.show();
						return;
					}

					// 使用类似域名切换功能，修改域名
					try {
						// The remote config value is a "|"-separated host list. An empty value
						// skips the rewrite entirely.
						String hostListStr = OrangeConfig.getInstance().getConfig("android_scancode_client",
								"host_switch_list", "");

						if (!TextUtils.isEmpty(hostListStr)) {

							URL newurl = new URL(link);
							String urlHost = newurl.getHost();
							String[] hostList = hostListStr.split("\\|");
							for (String temp : hostList) {
								if (temp.equalsIgnoreCase(urlHost)) {
									link = KaKaLibUtils.changeDomain(link, urlHost, "b.tb.cn");
									break;
								}
							}

						}

						// Tags the URL with the scan-history origin before any checks, so the
						// login filter, the router and the modifier all see the tagged form.
						String realScanJumpUrl = URLUtil.appendUri(link, "_tbScancodeApproach_=scanHistory");

						// When the login checker takes over the URL, the click ends here and
						// nothing further is opened.
						if (LoginUrlChecker.filterUrl(getApplicationContext(), realScanJumpUrl)) {
							return;
						}

						// An intercepted URL is resolved by the router. Both its success and
						// failure callbacks navigate to the URL they are given, and only while the
						// activity is resumed.
						if (UrlRouter.needIntercept(realScanJumpUrl)) {

							UrlRouter.interceptedUrl(realScanJumpUrl, new UrlRouter.InterceptedListener() {

								@Override
								public void onSuccess(String url) {// 拦截接口返回成功
									if (isResumed) {
										Nav.from(getApplicationContext()).toUri(url);
									}
								}

								@Override
								public void onFailed(String url) {
									// 拦截接口调用失败，跳转到返回的url

									if (isResumed) {
										Nav.from(getApplicationContext()).toUri(url);
									}
								}
							});
						} else {
							// modify url before jumping
							urlModifyAdapter.modifyUrl(realScanJumpUrl,
									new UrlModifyAdapter.ModifyUrlResultCallBack() {
										@Override
										public void call(String jumpUrl) {
											try {
												if (isResumed)
													Nav.from(getApplicationContext()).toUri(jumpUrl);
											} catch (Throwable e) {
												e.printStackTrace();
											}
										}
									});
						}
						if (Versions.isDebug()) {
							Log.d("wtf", "onItemClick link = " + realScanJumpUrl);
						}
					} catch (Exception e) {
						if (Versions.isDebug()) {
							Log.d("wtf", "onItemClick e = " + e.toString());
						}
					}
                }
            }
        });
        // Starts the background load after the click handler is attached; clicks made before it
        // finishes are ignored by the scanList null check.
        onLoaded();
        View backView = View.class.cast(findViewById(R.id.kakalib_button_nav_left));
        if (backView!=null) {
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        View btnClear = findViewById(R.id.btn_clear);
        if (btnClear!=null) {
            btnClear.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // With no adapter set there is nothing to clear, either because loading has
                    // not finished or the list was already cleared, so no dialog is shown.
                    if (listView.getAdapter() == null) return;
                    View dialogContainer = getLayoutInflater().inflate(R.layout.scancode_gateway_delete_history_alert, null);
                    final TBMaterialDialog dialog = new TBMaterialDialog.Builder(ScanHistoryActivity.this)
                    .customView(dialogContainer, false)
                    .build();

                    dialogContainer.findViewById(R.id.btn_confirm)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes the stored history and detaches the adapter.
                                    // scanList and datas still hold the old records in memory
                                    // after this.
                                    ScanHistoryBusiness.clear(getApplication());
                                    listView.setAdapter(null);
                                    dialog.dismiss();
                                }
                            });
                    dialogContainer.findViewById(R.id.btn_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });
        }
        
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the URL modifier react to the activity stopping, since its callback may still be
        // pending.
        urlModifyAdapter.onStop();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true when the activity becomes active.
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so pending navigation callbacks stop opening pages as soon
        // as the screen is leaving.
        isResumed = false;
        super.onPause();
    }

    private void onLoaded() {
        new AsyncTask<Void, Void, ScanList>() {
            @Override
            protected ScanList doInBackground(Void... params) {
                // Reads the stored history off the main thread.
                return ScanHistoryBusiness.getHistoryList(getApplication());
            }
            
            @Override
            protected void onPostExecute(ScanList result) {
                // Runs on the main thread. A null result or null list leaves the list without an
                // adapter and scanList unset, so clicks and the clear button both do nothing.
                if(result != null && result.getList() != null){
                    scanList = result;
                    // Wraps each record in list order. The click handler indexes scanList and the
                    // adapter by the same position, so this order must match.
                    datas = new ArrayList<>(result.getList().size()); 
                    for(ScanDo scanDo : result.getList()){
                        ScanItemDataObject itemData = new ScanItemDataObject();
                        itemData.setData(scanDo);
                        datas.add(itemData);
                    }
                    ListViewAdapter adapter = new ListViewAdapter(getActivity());
                    listView.setAdapter(adapter);
                }
            }
        }.execute();
    }
    /**
     * Serves rows from datas; the item id is simply the position.
     */
    class ListViewAdapter extends BaseAdapter{
        private LayoutInflater mInflater = null;
                
        public ListViewAdapter(Context context){   
            mInflater = LayoutInflater.from(context);  
        }           
            
        @Override
        public int getCount() {   
            return datas.size();   
        }               
            
        @Override
        public Object getItem(int position) {   
            return datas.get(position);   
        }               
    
        @Override   
        public long getItemId(int position) {   
            return position;   
        }               
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {   
            // Rows are recycled through the ViewHolder stored as the view tag, so each field set
            // below has to be reset on every call rather than only on inflation.
            ViewHolder holder=null;   
            if (convertView == null) {   
                holder=new ViewHolder();   
                convertView = mInflater.inflate(R.layout.scan_history_listitem, null);
                holder.imgv_image = (ImageView)convertView.findViewById(R.id.imgv_image);
                holder.imgv_mark = (ImageView)convertView.findViewById(R.id.imgv_mark);
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_link = (TextView)convertView.findViewById(R.id.tv_link);
                holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                holder.ll_price = convertView.findViewById(R.id.ll_price);
                holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);   
            } else{   
                // 获取holder   
                holder=(ViewHolder) convertView.getTag();   
            }               
            ScanItemDataObject itemData = datas.get(position);
            ScanDo data = (ScanDo)itemData.getData();
            if(data!=null){
                // Reset to a single line because a recycled row may have been a text entry showing
                // up to three lines.
                holder.tv_link.setSingleLine(true);
                // Image code 0, 1 and 3 pick a default picture and show the wifi mark when the
                // record was saved offline. Code 2 is a text entry whose link may span up to three
                // lines.
                if(data.getImage()==0){
                	holder.imgv_image.setImageResource(R.drawable.tb_picture_history_tao);
                	holder.imgv_mark.setImageResource(data.isNetworkAvailable()?R.drawable.bg:R.drawable.scan_code_icon_wifi);
                }else if(data.getImage()==1){
                	holder.imgv_image.setImageResource(R.drawable.tb_picture_history_earth);
                	holder.imgv_mark.setImageResource(data.isNetworkAvailable()?R.drawable.bg:R.drawable.scan_code_icon_wifi);
                }else if(data.getImage()==2){
                	holder.imgv_image.setImageResource(R.drawable.tb_picture_history_text);
                	holder.tv_link.setSingleLine(false);
                    holder.tv_link.setMaxLines(3);
                }else if(data.getImage()==3){
                	holder.imgv_image.setImageResource(R.drawable.tb_picture_history_tm);
                	holder.imgv_mark.setImageResource(data.isNetworkAvailable()?R.drawable.bg:R.drawable.scan_code_icon_wifi);
                }
                holder.tv_title.setText(data.getTitle());
                holder.tv_link.setText(data.getLink());
                holder.tv_desc.setText(data.getDesc());
                // Whole days since the scan are found by float division and then truncation. For
                // example, a delta of 90,000,000 ms is 25 hours, 1.04 days, which shows as 1.
                // Under 24 hours, or a time in the future, shows the "today" text.
                long delta = new Date().getTime() - data.getTime();
                int days = (int) (delta / 1000f / 60 / 60 / 24);
                if (days > 0) {
                    holder.tv_time.setText(getResources().getString(R.string.scancode_history_item_time_before, String.valueOf(days)));
                } else {
                    holder.tv_time.setText(getResources().getString(R.string.scancode_history_item_time_today));
                }
                // A known product replaces the title with the product title, shows its price and
                // hides the link. Without one, the price row is hidden and the link is shown.
                if(data.getProduct() != null){
                    holder.tv_title.setText(data.getProduct().getTitle());
                    holder.ll_price.setVisibility(View.VISIBLE);
                    holder.tv_price.setText(data.getProduct().getPrice());
                    holder.tv_link.setVisibility(View.GONE);
                }else{
                    holder.ll_price.setVisibility(View.GONE);
                    holder.tv_link.setVisibility(View.VISIBLE);
                }
                // The description is shown only for records saved offline.
                if(!data.isNetworkAvailable()){
                    holder.tv_desc.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_desc.setVisibility(View.GONE);
                }

                // Barcode rows override the default picture. A product of type 1 with a picture
                // loads a 160x160 image from the remote URL. Any other product hides the price and
                // uses its picture, or the medicine icon when it has none. With no product, a
                // medicine-code link gets the medicine icon and everything else gets the default
                // one.
                if (data.getType() == 1) {// 条码

                    if (data.getProduct() != null) {
                        if (data.getProduct().getType() == 1 && data.getProduct().getPic() != null) {
                            String newUrl = ImageStrategyDecider
                                    .decideUrl(data.getProduct().getPic(), 160, 160, null);
                            Phenix.instance().load(newUrl)
                                    .into(holder.imgv_image);
                        } else {
                            holder.ll_price.setVisibility(View.GONE);
                            if(data.getProduct().getPic() != null){
                                String newUrl = ImageStrategyDecider
                                        .decideUrl(data.getProduct().getPic(), 160, 160, null);
                                Phenix.instance().load(newUrl)
                                        .into(holder.imgv_image);
                            }else{
                                holder.imgv_image.setImageResource(R.drawable.tb_picture_history_drugs);
                            }

                        }
                    } else {
                        if (Scancode.isMedicneCode(data.getLink())) {
                            holder.ll_price.setVisibility(View.GONE);
                            holder.imgv_image.setImageResource(R.drawable.tb_picture_history_drugs);
                        } else {
                            holder.imgv_image.setImageResource(R.drawable.tb_picture_history_tao);
                        }
                    }

                }
            }
            return convertView;
        }
    }
    
    /**
     * Caches the child views of one row so getView does not search the layout again when the row
     * is reused.
     */
    static class ViewHolder{   
        public ImageView imgv_image;
        public ImageView imgv_mark;
        public TextView tv_title;
        public TextView tv_link;
        public TextView tv_desc;
        public TextView tv_time;
        public View ll_price;
        public TextView tv_price;
    }   
}
