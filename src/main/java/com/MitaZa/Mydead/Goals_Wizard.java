/*
 * A two-page wizard screen for editing three goal texts tied to a device account. The constructor
 * passes the layout, page count, navigation button ids, save caption and helper objects to the
 * base class, then registers a callback that the base class invokes. The callback binds the three
 * text fields, loads and fetches the goals through a DeviceAccountService, checks on page 2 that
 * no goal is blank, and saves the texts. Every other callback reads the fields and service that
 * restoreState assigns, so restoreState must run before them.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.ToastMessage;
import app.deviceaccount.DeviceAccountService;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.toast.ToastBase;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;

public class Goals_Wizard extends CustomActivityWizardBase {
	private EditText goal1Input;

	private EditText goal2Input;

	private EditText goal3Input;

	private DeviceAccountService deviceAccountService;

	/**
	 * Initializes the wizard
	 */
	public Goals_Wizard() {
		// The page count of 2 matches the two layout ids written in setPageLayoutIds.
		super(R.layout.goalswizard, 2,
				R.id.movenext, R.id.moveback, R.id.finish, R.id.cancel,
				R.string.goals_save_caption, new ToastMessage(),
				new AppConfig(), new ResourceIds()
		, false
		);

		WizardCallback wizardCallback = new WizardCallback() {

			@Override
			public void restoreState(Bundle bundle) {
				goal1Input = (EditText) getWizard().findViewById(
						R.id.titleGoal1);
				goal2Input = (EditText) getWizard().findViewById(
						R.id.titleGoal2);
				goal3Input = (EditText) getWizard().findViewById(
						R.id.titleGoal3);

				// The service needs the wizard's cipher and config, so it is built here rather
				// than where the field is declared.
				deviceAccountService = new DeviceAccountService(
						getWizard().getCipher(), getWizard().getConfig());

				getConfig().setContext(getWizard().getBaseContext());
			}

			@Override
			public Boolean canGoForward(int currentPage, ToastBase toastHandler) {
				try {
					// Moving forward is never blocked; all checks happen in canSubmit.
					return true;
				}

				catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				return false;
			}

			@Override
			public Boolean canSubmit(int currentPage, ToastBase toastHandler) {
				try {
					boolean return_value = false;

					// Only page 2 is validated. A blank goal's break leaves the switch with
					// return_value still false. When all three pass, case 2 has no break and runs
					// on into default, which also sets true.
					switch (currentPage) {
					case 2: {
						// Checks run in order, so only the first blank goal is reported; for
						// example, goal 1 of "   " trims to length 0, shows its toast and returns
						// false.
						if (goal1Input.getText().toString().trim().length() == 0) {
							toastHandler.show(getBaseContext(),
									getResources().getString(
											R.string.goals_goal1_error_caption),
									Toast.LENGTH_LONG);
							break;
						}

						if (goal2Input.getText().toString().trim().length() == 0) {
							toastHandler.show(getBaseContext(),
									getResources().getString(
											R.string.goals_goal2_error_caption),
									Toast.LENGTH_LONG);
							break;
						}

						if (goal3Input.getText().toString().trim().length() == 0) {
							toastHandler.show(getBaseContext(),
									getResources().getString(
											R.string.goals_goal3_error_caption),
									Toast.LENGTH_LONG);
							break;
						}

						return_value = true;
					}

					default: {
						return_value = true;
						break;
					}
					}

					return return_value;
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				return false;
			}

			@Override
			public void setPageLayoutIds(int[] pageLayoutIdsArray) {
				try {
					// Index 0 maps to the first page's layout and index 1 to the second.
					pageLayoutIdsArray[0] = R.id.step1;
					pageLayoutIdsArray[1] = R.id.step2;
				}

				catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public Boolean canGoBack(int currentPage, ToastBase toastHandler) {
				return true;
			}

			@Override
			public void performInitialLoad() {
				try {
					// If loading throws, the trace is printed and any field already set keeps its
					// text.
					goal1Input.setText(deviceAccountService.getGoal1());
					goal2Input.setText(deviceAccountService.getGoal2());
					goal3Input.setText(deviceAccountService.getGoal3());

				}

				catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public Boolean canExitPage(int currentPage,
					ToastBase toastHandler) {
				return true;
			}

			@Override
			public Boolean saveData(String token, int deviceAccountId) {
				try {
					// Text is saved untrimmed, although canSubmit checks the trimmed value.
					String goal1 = goal1Input.getText().toString();
					String goal2 = goal2Input.getText().toString();
					String goal3 = goal3Input.getText().toString();

					// The result of saveGoals is returned directly; any exception yields false.
					return deviceAccountService.saveGoals(getWizard()
							.getExternalCacheDir(), getWizard(), getToken(),
							getDeviceAccountId(), goal1, goal2, goal3,
							getWizard().getPreferences());
				}

				catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

				return false;
			}

			@Override
			public int resolveIcon(int code) {
				return getWizard().getConfig().getNotificationIconFor(code);
			}

			@Override
			public Boolean isDataReady() {
				try {
					// Returns true once the fetch returns without throwing; any failure yields
					// false.
					deviceAccountService.fetchGoals(getWizard()
							.getExternalCacheDir(), getToken(),
							getDeviceAccountId());

					return true;
				}

				catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

				return false;
			}
		};

		setWizardCallback(wizardCallback);
	}

	/**
	 * Lets the anonymous callback reach this activity's members through one call.
	 */
	public Goals_Wizard getWizard() {
		return this;
	}

}
