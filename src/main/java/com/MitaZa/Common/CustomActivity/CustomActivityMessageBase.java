/*
 * Turns the load/save base into a conversation screen. The constructor installs a LoadSaveCallback
 * whose restoreState finds the views, reads the recipient and header extras, and builds the
 * BaseWebService and UploadScheduler used afterwards. loadInBackground syncs stored records into
 * the messages list, and refreshList then rebuilds the adapter and fills the header. Pressing send
 * uploads the typed text through the scheduler in a LoadingTask and appends the returned events to
 * the same list. checkAccess and save both return true unconditionally.
 */
package com.MitaZa.Common.CustomActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.events.Event;
import app.events.EventAdapter;
import app.image.LoadingTask;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.schedule.UploadScheduler;
import app.toast.ToastBase;
import app.webservice.BaseWebService;

import java.util.ArrayList;
import java.util.List;

public class CustomActivityMessageBase extends CustomActivityABMBase {

	/**
	 * Recipient account id from the idDeviceAccountTo extra; it stays 0 when the extra is absent
	 * and is copied into the scheduler credentials.
	 */
	public int toAccountId;
	public String title;
	public String detail;
	public String photo;
	public EventAdapter adapter;
	public ImageView photoView;
	public TextView titleView;
	public TextView detailView;
	public MessageListener listener;
	public UploadScheduler messageManager;
	/**
	 * Shared message list: syncRecords fills it on load, and upload events and sent messages are
	 * appended to it; every refresh reconfigures the adapter with it.
	 */
	public List<Event> messages;
	public BaseWebService messageList;
	public EditText inputView;
	public ListView listView;
		
	public CustomActivityMessageBase(ToastBase toast, AppInfo preferences, LabelLoader config, Boolean usePrivateKey) {
		super(config.getMessageLayoutId(), toast, preferences, config, usePrivateKey);
		// The callback is set in the constructor so that it exists before the base onCreate calls
		// restoreState and loadData.
		super.setCallback(new LoadSaveCallback() {
			@Override
			public void onLoadSuccess() {
				try {
					// Passing true makes the refresh also fill the header with the title, detail
					// and photo.
					getMessageActivity().refreshList(true);
					if (listener != null)
						listener.onMessagesLoaded(messageList);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			@Override
			public Boolean loadInBackground() {
				try {
				// Depends on messageManager and messages, which restoreState creates; the base
				// onCreate runs restoreState before loadData.
				messageManager.syncRecords(getMessageActivity().getExternalFilesDir(null), messages);
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
				return true;
			}
			@Override
			public int resolveCode(int code) {
				// The base scheduler's icon lookups are answered by the MessageListener.
				return listener.resolveCode(code);
			}
			@Override
			public Boolean checkAccess(ToastBase toast) {
				return true;
			}
			@Override
			public Boolean save(String token, int deviceAccountId) {
				return true;
			}
			@Override
			public void restoreState(Bundle savedInstanceState) {
				// All view ids come from config, so the layout from getMessageLayoutId must
				// contain each of them; the send button is the only one given a listener here.
				try {
					titleView = (TextView)getMessageActivity().findViewById(config.getTitleViewId());
					detailView = (TextView)getMessageActivity().findViewById(config.getDetailViewId());
					photoView = (ImageView)getMessageActivity().findViewById(config.getPhotoViewId());
					listView = (ListView)getMessageActivity().findViewById(config.getListViewId());
					inputView = (EditText)getMessageActivity().findViewById(config.getInputViewId());
					getMessageActivity().findViewById(config.getSendButtonId()).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								submitMessage(CustomActivityMessageBase.this);
							} catch (Exception ex) {}
						}
					});
					Intent intent = getIntent();
					if (intent.getExtras() != null) {
						if (intent.getExtras().containsKey("idDeviceAccountTo"))
							toAccountId = intent.getExtras().getInt("idDeviceAccountTo");
						if (intent.getExtras().containsKey("title"))
							title = intent.getExtras().getString("title");
						if (intent.getExtras().containsKey("detail"))
							detail = intent.getExtras().getString("detail");
						if (intent.getExtras().containsKey("photo"))
							photo = intent.getExtras().getString("photo");
						
					} else
						finalize();							
					// setAdapterAndList also assigns messageList, so whichever of the two runs
					// later decides the list in use.
					messageList = new BaseWebService(getMessageActivity().getCipher(), true, getMessageActivity().getPreferences(), getMessageActivity().getConfig());
					messageList.setDeviceAccountId(getMessageActivity().getDeviceAccountId());
					messages = new ArrayList<Event>();
					getConfig().setContext(getMessageActivity().getBaseContext());
					messageManager = new UploadScheduler(getMessageActivity().getExternalFilesDir(null), 
							getMessageActivity().getBaseContext(), getMessageActivity().getCipher(), new UploadScheduler.UploadListener() {
								@Override
								public void onUploaded(List<Event> events) {
									try {
										// Events pushed by the upload listener are appended and
										// shown without refilling the header.
										messages.addAll(events);
										getMessageActivity().refreshList(false);
									} catch(Exception ex) {
										ex.printStackTrace();
									}
								}}, 
							getMessageActivity().getPreferences(), getMessageActivity().getConfig());
					// As with the base notification store, a null token is stored as an empty
					// string; the recipient id comes from the extras read above.
					messageManager.getCredentials().setMessageToken(getMessageActivity().getToken() == null ? "" : getMessageActivity().getToken());
					messageManager.getCredentials().setMessageIdDeviceAccount(getMessageActivity().getDeviceAccountId());
					messageManager.getCredentials().setMessageIdDeviceAccountTo(toAccountId);
					// The listener hook runs last, after every field it might use has been set.
					if (listener != null)
						listener.restoreState(savedInstanceState);
				} catch(Exception ex) {
					ex.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}				
			}});
	}
	
	public int getAccountId() {
		return toAccountId;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public void setListener(MessageListener in) {
		listener = in;
	}
	
	/**
	 * The adapter must be set before any refreshList, because refreshList configures and installs
	 * it.
	 */
	public void setAdapterAndList(EventAdapter adapter, BaseWebService list) {
		this.adapter = adapter;
		this.messageList = list;
	}
	
	@Override
	public void onDestroy() {
		try {
			// The upload scheduler is closed before the base onDestroy cancels the polling
			// scheduler.
			messageManager.close();
			super.onDestroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts a thread that only posts the work back to the UI thread, where the adapter is
	 * reconfigured with the current messages and set on the list.
	 */
	public void refreshList(final boolean highlightHeader) {
		try {
			new Thread(){
	    		@Override
	    		public void run() {
	    			runOnUiThread(new Runnable(){@Override public void run() {
		    			try {
							adapter.configure(getMessageActivity(), getMessageActivity().getBaseContext(), 
									messages, getMessageActivity().getCipher(), getMessageActivity().getToken(), 
									messageList, getMessageActivity().getPreferences(), getMessageActivity().getConfig());
							getListView().setDividerHeight(0);
							getListView().setAdapter(adapter);
				    		// Scrolls to the last row so the newest message is visible.
				    		getListView().setSelection(adapter.getCount() - 1);
				    		if (highlightHeader) {
				    			titleView.setText(title);
				    			detailView.setText(detail);
				    			try {
				    				// loads the photo into the header image
									com.bumptech.glide.Glide.with(getMessageActivity().getBaseContext()).load(photo).into(photoView);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
				    		}
				    	} catch(Exception ex) {
				    		ex.printStackTrace();
		    			}
	    			}});
	    		}
	    	}.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Static entry point for the send button listener.
	 */
	public static boolean submitMessage(CustomActivityMessageBase source) {
		return source.sendMessage();
	}
	
	/**
	 * Returns false for blank or whitespace-only input, or when the task cannot be built; true
	 * means only that the upload was started.
	 */
	public final boolean sendMessage() {
		try {
			if (inputView.getText().toString().trim().length() == 0)
				return false;
			LoadingTask task = new LoadingTask(getActivity(), this, true, getConfig());
			task.setCallback(new LoadingTask.LoadingCallback() {
				// Per-send buffer that runTask clears and the upload fills; onSuccess copies it
				// into messages.
				private List<Event> events = new ArrayList<Event>();
				@Override
				public boolean runTask() {
					try {
						events.clear();
						// The untrimmed input text is what gets uploaded.
						messageManager.uploadLocatedRecords(getMessageActivity().getExternalFilesDir(null), inputView.getText().toString(), -1.0, -1.0, -1.0, events);
						return true;
					} catch (Exception ex) {ex.printStackTrace();}
					return false;
				}
				@Override
				public void onSuccess() {
					try {
						// The input box is cleared only when the upload returned events; otherwise
						// the typed text stays.
						if (events.size() > 0) {
							messages.addAll(events);
							inputView.setText("");
							getMessageActivity().refreshList(false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				@Override
				public void onFailure() {
					try {
						getToast().showError(getBaseContext(), getBaseContext().getString(getConfig().getErrorMessageId()), Toast.LENGTH_LONG);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			task.startLoading();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
		
	/**
	 * Returns this for use inside anonymous classes.
	 */
	public CustomActivityMessageBase getMessageActivity() {
		return this;
	}
	
	/**
	 * Hooks for a concrete screen: restoreState and onMessagesLoaded are skipped when no listener
	 * is set, while resolveCode calls the listener directly.
	 */
	public interface MessageListener {
		void restoreState(Bundle savedInstanceState);
		void onMessagesLoaded(BaseWebService list);
		int resolveCode(int code);
	}
}
