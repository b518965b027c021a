/*
 * Lets the signed-in user edit the profile held in ApplicationData.user and pick a service team
 * from a searchable dialog. onCreate wires the listeners, and init copies the stored user into the
 * form. Tapping the team row opens the dialog and fetches teams on the executor through deptRun;
 * handler fills the list, which textWatcher then filters locally. Saving runs checkData to build
 * bean, saveRunnable sends it, and showSaveStateHandler writes the form back into
 * ApplicationData.user on success. relative_layout and the loading animation stay shown from each
 * request until its handler runs.
 */
package com.peldalio.xczyz_app.activity.grzx;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.peldalio.xczyz_app.activity.R;
import com.peldalio.xczyz_app.adapter.FwdAdapter;
import com.peldalio.xczyz_app.bean.AppDeptBean;
import com.peldalio.xczyz_app.bean.AppDeptDataBean;
import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.util.ApplicationData;
import com.peldalio.xczyz_app.util.ForwardActivity;
import com.peldalio.xczyz_app.util.Function;
import com.peldalio.xczyz_app.util.IdcardUtil;
import com.peldalio.xczyz_app.util.Reflex;
import com.peldalio.xczyz_app.util.SysExitUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

public class WszlActivity extends ForwardActivity {
	//个人资料
	private RadioGroup radiogroup;
	private RadioButton radio_nan_grzx_wszl;
	private RadioButton radio_nv_grzx_wszl;
	private RadioButton radio_community;
	private RadioButton radio_community1;
	private RadioButton radio_community2;	
	private Button back;//返回按钮
	private RelativeLayout relat_ssfwd;
	private TextView  title;
	private Dialog dialog;
	private List<AppDeptBean> list;
	/**
	 * Mirrors the rows currently shown in fwdlist, so a clicked position indexes the right team;
	 * list keeps the full server result that filtering starts from.
	 */
	private List<AppDeptBean> allList=new ArrayList<AppDeptBean>();
	private FwdAdapter adapter;
	private EditText editText;
	private ListView fwdlist;
	private TextView username_grzx_cszl;//用户名
	private EditText truename_grzx_wsz;//真实姓名
	private EditText nc_grzx_cszl; //昵称
	private EditText idno_grzx_wszl; //身份证号
	private EditText address_grzx_wszl;//地址
	private EditText tel_grzx_wszl; //手机
	private TextView ssdq_grzx_wszl;//所属队伍
	private Button submit_grzx_wszl;//保存按钮
	private RelativeLayout relative_layout;
	private ImageView loading;
	private Animation animation;
	private AppDeptDataBean dataBean;
	/**
	 * Team id sent with the profile; it starts as the user's stored depid and changes only when a
	 * dialog row is picked.
	 */
	private Long depid;
	private AppUserBean bean;
	/**
	 * Political-status code written into bean last, overriding the radio checks; it is kept in
	 * step by CheckedChangeListener and starts at 2, the code of radio_community.
	 */
	private Long zzmmId=2L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Reflex.loadViewForActivityOnCreate(this,R.layout.activity_grzx_wszl);
        SysExitUtil.activityList.add(this);
        animation=AnimationUtils.loadAnimation(this, R.anim.wait);
        // Consumes every touch on the loading overlay, so the form underneath cannot be used while
        // a request is pending.
        relative_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        title.setText("完善资料");
        back.setOnClickListener(btOnListener);
        submit_grzx_wszl.setOnClickListener(btOnListener);
        relat_ssfwd.setOnClickListener(btOnListener);//所属服务队
        // Registered before init() runs, so the radio that init checks fires this listener and
        // zzmmId starts from the saved code; e.g. a stored code of 1 checks radio_community1 and
        // sets zzmmId to 1.
        radiogroup.setOnCheckedChangeListener(new CheckedChangeListener());
        //初始化资料
        init();
    }
    
    public void init(){
    	username_grzx_cszl.setText(ApplicationData.user.getUsername());
    	truename_grzx_wsz.setText(ApplicationData.user.getTruename());
    	nc_grzx_cszl.setText(ApplicationData.user.getNickname());   
    	if(ApplicationData.user.getSex() != null){
    	// Sex 1 checks radio_nan_grzx_wszl and 0 checks radio_nv_grzx_wszl; any other value leaves
    	// both unchecked.
    	if( 1l == ApplicationData.user.getSex())
       radio_nan_grzx_wszl.setChecked(true);
    	if( 0l == ApplicationData.user.getSex())
    		radio_nv_grzx_wszl.setChecked(true);
    	}
    	idno_grzx_wszl.setText(ApplicationData.user.getIdno());
    	tel_grzx_wszl.setText(ApplicationData.user.getTel());
    	ssdq_grzx_wszl.setText(ApplicationData.user.getDeptName());
    	if(ApplicationData.user.getZzmm()  != null){
    		// Codes 2 and 1 select radio_community and radio_community1; every other non-null
    		// code, e.g. 0 or 5, selects radio_community2.
    		if(ApplicationData.user.getZzmm() == 2l){
    			radio_community.setChecked(true);
    		}else if(ApplicationData.user.getZzmm() == 1l){
    			radio_community1.setChecked(true);
    		}else{
    			radio_community2.setChecked(true);
    		}
    	}
    	address_grzx_wszl.setText(ApplicationData.user.getAddress());
    	depid=ApplicationData.user.getDepid();
    }
    
    /**
     * 所属队的第一个请求
     */
    private Runnable deptRun = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Read on the worker thread when the task runs; the task is submitted only after
				// editText is taken from the dialog, so the query uses whatever the box holds at
				// that moment.
				String  keyword=editText.getText().toString().trim();
				String  result=Function.getDept(keyword);
				ObjectMapper om = new ObjectMapper();
				dataBean = om.readValue(result,
						TypeFactory.fromTypeReference(new TypeReference<AppDeptDataBean>() {}));
				// Status 1 sends what 1, which fills the list; other statuses send 0, which
				// handler only uses to hide the overlay; any exception, including a parse failure,
				// sends -1.
				if(dataBean.getExcuteStatue()==1){
					handler.obtainMessage(1).sendToTarget();//传递handlermessage对象
				}else{
					handler.obtainMessage(0).sendToTarget();
				}
			} catch (Exception e) {
				handler.obtainMessage(-1).sendToTarget();//传递handlermessage对象
			}
		}
	};
	
	  private Handler handler = new Handler(){
		  public void handleMessage(Message msg) {
		  super.handleMessage(msg);
		  // Runs for every message, so the overlay is hidden whatever the outcome.
		  relative_layout.setVisibility(View.GONE);
			loading.clearAnimation();
		  switch (msg.what) {
		  case -1:
			  toastMessage("请求失败");
			  break;
		  case 1:
			    list=dataBean.getList();
			    // An empty or null result still clears allList but keeps the previous adapter.
			    if(allList.size()>0){
			    	allList.clear();
			    }
			    if(list != null && list.size() > 0){
			    	allList.addAll(list);
			    	 adapter=new FwdAdapter(getApplicationContext(), list);
			    	 fwdlist.setAdapter(adapter);
			    }
		    break;
		}
	}
};
	
	
	
    /**
	 * listView的点击事件
	 */
	private class MyItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position maps into allList because both handler and textWatcher reset allList to
			// exactly the rows they hand to FwdAdapter.
			AppDeptBean a=allList.get(position);
			ssdq_grzx_wszl.setText(a.getName());
			depid=a.getId();
			// The chosen name and depid reach the server only when the profile is saved.
			dialog.cancel();
		}

	}
	
	public View.OnClickListener btOnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.relat_ssfwd:
								// A new Dialog is built on each tap, replacing dialog, editText
								// and fwdlist, so the listeners are bound to the views of the
								// latest dialog.
								dialog=new Dialog(WszlActivity.this,R.style.MyDialog);
									//使用LayoutInflater将我们的布局进行加载，然后添加到dialog
							    View view = LayoutInflater.from(WszlActivity.this).inflate(R.layout.activity_search_fwd, null);
								dialog.setContentView(view);
								//将dialog显示到指定位置
								dialog.getWindow().setGravity(Gravity.CENTER);
								ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
								setParams(layoutParams);
								dialog.show();
								// These lookups must come before deptRun is submitted, since the
								// task reads editText when it runs.
								editText = (EditText) view.findViewById(R.id.editText);
								fwdlist = (ListView) view.findViewById(R.id.fwdlist);
								TextView titlefwd=(TextView) view.findViewById(R.id.titlefwd);
								titlefwd.setText("所属服务队");
							    editText.addTextChangedListener(textWatcher);//注册监听事件
							    fwdlist.setOnItemClickListener(new MyItemClickListener());//注册监听事件list
							    ApplicationData.getExecutorService().submit(deptRun);
								relative_layout.setVisibility(View.VISIBLE);
								loading.startAnimation(animation);
								break;
				case R.id.submit_grzx_wszl:
					// checkData both validates the form and builds bean; the save runs only when
					// it returns true.
					if(checkData()){
						ApplicationData.getExecutorService().execute(saveRunnable);
						relative_layout.setVisibility(View.VISIBLE);
						loading.startAnimation(animation);
					}
					break;
				case R.id.back:
					finish();
					break;
			}
		}
	};
	
	   /**
	    * 保存资料
		*/
		private Runnable saveRunnable = new Runnable() {
			@Override
			public void run() {
				try {
						// Runs again on the worker thread to rebuild bean from the current form;
						// its result is ignored, so if this pass fails the bean from the tap is
						// sent.
						checkData();
					   String result = Function.updateAppUserBean(bean);
					   // The server reply is parsed as an integer and used as the message code; a
					   // non-numeric reply throws and lands in the catch as -2.
					   showSaveStateHandler.obtainMessage(Integer.parseInt(result)).sendToTarget();
					 } 			
			    catch (Exception e) {
					showSaveStateHandler.obtainMessage(-2).sendToTarget();//传递handlermessage对象
				}
			}

			
		};
		private Handler showSaveStateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				relative_layout.setVisibility(View.GONE);
				loading.clearAnimation();
				// Code 0 means saved and 1 means refused; other codes only hide the overlay.
				switch (msg.what) {
				case 1:
					toastMessage("保存失败");
					break;
				case -2:
					toastMessage("请求失败");
					break;
				case 0:
					toastMessage("保存成功");
					// Copies the submitted form into ApplicationData.user; if neither sex radio is
					// checked, the old sex value stays.
					ApplicationData.user.setNickname(nc_grzx_cszl.getText().toString());
					ApplicationData.user.setTruename(truename_grzx_wsz.getText().toString());
	                if(radio_nan_grzx_wszl.isChecked()){			                	
	                	ApplicationData.user.setSex(1l);
	                }
	                 if(radio_nv_grzx_wszl.isChecked()){			                	
		                	ApplicationData.user.setSex(0l);
		                }
	                  ApplicationData.user.setIdno(idno_grzx_wszl.getText().toString());
	                  ApplicationData.user.setTel(tel_grzx_wszl.getText().toString());
	                  ApplicationData.user.setAddress(address_grzx_wszl.getText().toString());
	                  ApplicationData.user.setDepid(depid);
	                  ApplicationData.user.setDeptName(ssdq_grzx_wszl.getText().toString());
					 // Unlike bean, which takes zzmmId, the stored code comes from whichever radio
					 // is checked; with none checked the old code stays.
					 if( radio_community.isChecked()){			                	
						 ApplicationData.user.setZzmm(2l);
		                }  if( radio_community1.isChecked()){			                	
		                 ApplicationData.user.setZzmm(1l);
		                } if( radio_community2.isChecked()){			                	
		                 ApplicationData.user.setZzmm(0l);
		                }
					finish();
					break;
				}
			}
		};

	    /*
	     * dialog改变大小
	     */
	  private void setParams(ViewGroup.LayoutParams layoutParams){
		        DisplayMetrics dm = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(dm);
							Rect rect = new Rect();
							View view = getWindow().getDecorView();
							view.getWindowVisibleDisplayFrame(rect);
							// Integer math multiplies before dividing, so a 1080 x 1920 display
							// gives a 900 x 1440 dialog.
							layoutParams.width = dm.widthPixels * 5/6;
							layoutParams.height = dm.heightPixels * 3/4;
	  }
	  
   private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			// The else branch also covers a cleared group (id -1), setting code 0.
			if(checkId == radio_community.getId()){
				zzmmId= 2l;
			}else if(checkId == radio_community1.getId()){
				zzmmId = 1l;
			}else{
				zzmmId = 0l;
			}
		}
		
	}

	public boolean checkData(){
        boolean flag=false;
		// "".contains(x) is true only when x is empty, so this passes for any non-empty real name.
		if( truename_grzx_wsz.getText().toString()  != null && !"".contains(truename_grzx_wsz.getText().toString())){
			if (tel_grzx_wszl.getText().toString() != null && !"".equals(tel_grzx_wszl.getText().toString())) {
				// Only the length is checked: exactly 11 characters of any kind; a 10-digit number
				// fails.
				if(tel_grzx_wszl.getText().toString().length() != 11){
					toastMessage("无效的手机号码");
				}else{
					// The ID number is optional: an empty field skips validation and builds the
					// same bean in the else branch, while a non-empty one must pass
					// IdcardUtil.isIdcard.
					if(idno_grzx_wszl.getText().toString() != null && !"".equals(idno_grzx_wszl.getText().toString())){
						if(!IdcardUtil.isIdcard(idno_grzx_wszl.getText().toString())){
							toastMessage("无效的身份证号码");
						}else{						
							bean=new AppUserBean();
							bean.setId(ApplicationData.user.getId());
							bean.setNickname(nc_grzx_cszl.getText().toString());
							bean.setTruename(truename_grzx_wsz.getText().toString());
			                 // If neither sex radio is checked, setSex is never called and the
			                 // bean's default is sent.
			                 if(radio_nan_grzx_wszl.isChecked()){			                	
			                	 bean.setSex(1l);
			                 }
			                 if(radio_nv_grzx_wszl.isChecked()){			                	
			                	 bean.setSex(0l);
			                 }
			                 if( radio_community.isChecked()){			                	
				                 bean.setZzmm(2l);
				                }  if( radio_community1.isChecked()){			                	
					                 bean.setZzmm(1l);
					                } if( radio_community2.isChecked()){			                	
						                 bean.setZzmm(0l);
						                }
			                 bean.setIdno(idno_grzx_wszl.getText().toString());
			                 bean.setTel(tel_grzx_wszl.getText().toString());
			                 bean.setAddress(address_grzx_wszl.getText().toString());
			                 bean.setDepid(depid);
			                 // Overrides the zzmm set just above from the radios, so zzmmId is the
			                 // value sent.
			                 bean.setZzmm(zzmmId);
			                 flag=true;
						}
					}else{
						bean=new AppUserBean();
						bean.setId(ApplicationData.user.getId());
						bean.setNickname(nc_grzx_cszl.getText().toString());
						bean.setTruename(truename_grzx_wsz.getText().toString());
		                 if(radio_nan_grzx_wszl.isChecked()){			                	
		                	 bean.setSex(1l);
		                 }
		                 if(radio_nv_grzx_wszl.isChecked()){			                	
		                	 bean.setSex(0l);
		                 }
		                 if( radio_community.isChecked()){			                	
			                 bean.setZzmm(2l);
			                }  if( radio_community1.isChecked()){			                	
				                 bean.setZzmm(1l);
				                } if( radio_community2.isChecked()){			                	
					                 bean.setZzmm(0l);
					                }
		                 bean.setIdno(idno_grzx_wszl.getText().toString());
		                 bean.setTel(tel_grzx_wszl.getText().toString());
		                 bean.setAddress(address_grzx_wszl.getText().toString());
		                 bean.setDepid(depid);
		                 bean.setZzmm(zzmmId);
		                 flag=true;
					}
				}
			}else{
				toastMessage("请输入手机号码");
			}
		}else{
			toastMessage("请输入真实姓名");
		}
		return flag;
	}
	private void fillSpinner(List<AppDeptBean> list, Spinner spinner,
			CharSequence prompt,Long depid) {
		// Application of the Array to the Spinner
		ArrayAdapter<AppDeptBean> spinnerArrayAdapter = new ArrayAdapter<AppDeptBean>(getApplicationContext(),
				R.xml.custom_spinner_item, list);
		spinnerArrayAdapter
				.setDropDownViewResource(R.xml.spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setPrompt(prompt);
		SpinnerAdapter sp=spinner.getAdapter();
		final int count = sp.getCount();
		for (int i = 0; i < count; i++) {
			// Selects the first row whose id equals depid; depid and every compared row id must be
			// non-null, since longValue is called on both, and with no match the spinner keeps its
			// default selection.
			if(depid.longValue() == ((AppDeptBean)sp.getItem(i)).getId().longValue()){
				spinner.setSelection(i);
				break;
			}
		}
	}
	/**
	 * editText的监听
	 * **/
	private TextWatcher textWatcher = new TextWatcher() {
		//text文本发生变化后的调用 s:变化后的CharSequence
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		//text文本发生变化前的调用 start：开始的位置  count:将被改变的长度 after:变化后的长度
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			List<AppDeptBean> list1=new ArrayList<AppDeptBean>();
			// Before the first successful fetch there is nothing to filter, so typing does
			// nothing.
			if(list == null || list.size() <= 0) return;
			for(AppDeptBean a:list){
				// Case-sensitive substring match against the full fetched list; an empty box
				// matches every row because contains("") is true.
				if(a.getName().contains(editText.getText().toString())){
					list1.add(a);
				}
			}
			if(allList.size()>0){
		    	allList.clear();
		    }
			// allList is reset to the same rows as the new adapter, so item clicks keep matching
			// positions.
			allList.addAll(list1);
			 adapter=new FwdAdapter(getApplicationContext(), list1);
			 fwdlist.setAdapter(adapter);
		}
	};
}
