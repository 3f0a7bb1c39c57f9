/*
 * Runs a six-page questionnaire that collects a person's details and habits, prefills it from
 * stored answers and passes the answers to DeviceAccountService.saveLifeCalculate. All page logic
 * sits in one anonymous WizardCallback set in the constructor: restoreState binds views, creates
 * the calculator and an empty country list and wires click handlers; isDataReady loads countries
 * and fetches saved answers; performInitialLoad fills the spinners and prefills the controls;
 * canGoForward and canSubmit validate pages; saveData reads every control back, with a fallback
 * for each. Each yes/no question is four images whose visibility encodes the answer.
 * performInitialLoad needs restoreState to have run first.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.toast.ToastBase;
import app.base.common.dialog.TosDialog;
import app.ui.ToastMessage;
import app.model.Country;
import app.deviceaccount.CountryService;
import app.deviceaccount.DeviceAccountService;
import app.settings.AppConfig;
import app.settings.ResourceIds;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// com.MitaZa.Mydead.LifeCalculate_Wizard

public class LifeCalculate_Wizard extends CustomActivityWizardBase
{
	/**
	 * Terms toggle: applyTosChoice shows one of these two images and hides the other, and
	 * canGoForward lets page 1 be left only while tosYesImage is VISIBLE.
	 */
	public ImageView tosYesImage;
	public ImageView tosNoImage;
	/**
	 * Name field; page 2 rejects it when it is empty after trimming, and prefill copies the
	 * calculator's stored name into it.
	 */
	public EditText nameEdit;
	/**
	 * The three birth-date spinners each hold a hint at position 0 followed by zero-padded values,
	 * so position 0 always means "not picked".
	 */
	public Spinner birthYearSpinner;
	public Spinner birthMonthSpinner;
	public Spinner birthDaySpinner;
	/**
	 * Each yes/no question uses four images: an unchecked and a checked image for yes, and the
	 * same pair for no. Visibility alone is the answer. A visible yes-checked image means yes, a
	 * visible no-checked image means no, and neither visible means unanswered (see
	 * getChoiceValue). Every ...Unchecked/...Checked group below follows this same pattern.
	 */
	public ImageView isAManYesUnchecked;
	public ImageView isAManYesChecked;
	public ImageView isAManNoUnchecked;
	public ImageView isAManNoChecked;
	/**
	 * Shows a blank entry at position 0 followed by the countryItems descriptions in list order,
	 * so spinner position p corresponds to countryItems index p - 1.
	 */
	public Spinner countrySpinner;
	public EditText heightEdit;
	public EditText weightEdit;
	public ImageView goToGymYesUnchecked;
	public ImageView goToGymYesChecked;
	public ImageView goToGymNoUnchecked;
	public ImageView goToGymNoChecked;
	public ImageView doSportsYesUnchecked;
	public ImageView doSportsYesChecked;
	public ImageView doSportsNoUnchecked;
	public ImageView doSportsNoChecked;
	public ImageView hasChildrenYesUnchecked;
	public ImageView hasChildrenYesChecked;
	public ImageView hasChildrenNoUnchecked;
	public ImageView hasChildrenNoChecked;
	/**
	 * Required on page 4 only when the has-children yes image is checked. Its text is parsed on
	 * save in every case, and unparsable or empty text gives 0.
	 */
	public EditText childrenCountEdit;
	/**
	 * Position 0 is a blank placeholder; the remaining items line up by index with
	 * socialClassCodes.
	 */
	public Spinner socialClassSpinner;
	public ImageView vacationYesUnchecked;
	public ImageView vacationYesChecked;
	public ImageView vacationNoUnchecked;
	public ImageView vacationNoChecked;
	public ImageView workYesUnchecked;
	public ImageView workYesChecked;
	public ImageView workNoUnchecked;
	public ImageView workNoChecked;
	public ImageView computerWorkYesUnchecked;
	public ImageView computerWorkYesChecked;
	public ImageView computerWorkNoUnchecked;
	public ImageView computerWorkNoChecked;
	public ImageView mentalWorkYesUnchecked;
	public ImageView mentalWorkYesChecked;
	public ImageView mentalWorkNoUnchecked;
	public ImageView mentalWorkNoChecked;
	public ImageView stressedYesUnchecked;
	public ImageView stressedYesChecked;
	public ImageView stressedNoUnchecked;
	public ImageView stressedNoChecked;
	public ImageView smokesYesUnchecked;
	public ImageView smokesYesChecked;
	public ImageView smokesNoUnchecked;
	public ImageView smokesNoChecked;
	public ImageView checkupYesUnchecked;
	public ImageView checkupYesChecked;
	public ImageView checkupNoUnchecked;
	public ImageView checkupNoChecked;
	/**
	 * Page 6 requires a number from 5 to 14 inclusive; saveData parses it as an int.
	 */
	public EditText sleepHoursEdit;
	public ImageView alcoholYesUnchecked;
	public ImageView alcoholYesChecked;
	public ImageView alcoholNoUnchecked;
	public ImageView alcoholNoChecked;
	public ImageView restNoonYesUnchecked;
	public ImageView restNoonYesChecked;
	public ImageView restNoonNoUnchecked;
	public ImageView restNoonNoChecked;
	/**
	 * Cholesterol choice; items line up by index with cholesterolCodes, and position 0 is the
	 * blank placeholder that page 6 rejects.
	 */
	public Spinner cholesterolSpinner;
	/**
	 * Meals per day; page 6 requires a number from 1 to 6 inclusive, and saveData parses it as an
	 * int with 4 as fallback.
	 */
	public EditText mealsEdit;
	/**
	 * Water choice; items line up by index with waterCodes, and position 0 is the blank
	 * placeholder that page 6 rejects.
	 */
	public Spinner waterSpinner;
	
	/**
	 * Created in restoreState and null before then. It fetches the stored answers in isDataReady,
	 * supplies the prefill values read in performInitialLoad and performs the save in saveData.
	 */
	public DeviceAccountService calculator;
	/**
	 * Country records in the same order as countrySpinner after its blank first entry.
	 * restoreState replaces it with a new empty list, and isDataReady passes that list to
	 * CountryService.loadCountries.
	 */
	public List<Country> countryItems;
	/**
	 * Parallel to the spinner items built in performInitialLoad: index i holds the code sent for
	 * item i, with -1 under the blank placeholder at index 0. The same holds for cholesterolCodes
	 * and waterCodes.
	 */
	public List<Integer> socialClassCodes = new ArrayList<Integer>();
	public List<Integer> cholesterolCodes = new ArrayList<Integer>();
	public List<Integer> waterCodes = new ArrayList<Integer>();
	
	
	/**
	 * All setup happens through the callback registered here; the constructor itself touches no
	 * view.
	 */
	public LifeCalculate_Wizard()
	{
		// The 6 agrees with the six step ids that setPageLayoutIds writes and with page 6 being
		// the page canSubmit checks. The other arguments are the layout, the
		// next/back/finish/cancel button ids, a caption string and helper objects handed to the
		// base class.
		super(R.layout.lifecalculatewizard,
				6,
			  
			    R.id.movenext,
			    R.id.moveback,
			    R.id.finish,
			    R.id.cancel,
			    R.string.lifecalculate_save_caption,
			    new ToastMessage(),
			    new AppConfig(),
			    new ResourceIds(),
			    false);
		
			// Every wizard hook below is a method of this one anonymous callback. It reaches the
			// activity through getWizard() or LifeCalculate_Wizard.this and reaches the private
			// fields through the accessors near the end of the class.
			setWizardCallback(new WizardCallback()
			{
				@Override
				public Boolean canExitPage(int pagenumber, ToastBase toast)
				{
					// Leaving a page is not blocked here; page checks happen in canGoForward when
					// moving on and in canSubmit on the last page.
					return true;
				}

				// Gathers every answer from the controls and saves it in one call; the returned
				// Boolean is the save result, or false after any failure.
				@Override
				public Boolean saveData(String token, int pagenumber)
				{
					// Each answer is read inside its own try, so a failing control only replaces
					// that one answer with its fallback and the others are still read. The outer
					// try turns a failure of the save call itself into false.
					try
					{
						
						// Locals hold the coded answers in the form saveLifeCalculate takes:
						// yes/no questions as 1 or 0 (or -1 when unanswered), spinners as 1–3
						// codes.
						int is_a_man;
						String name;
						try
						{
							// A null view or null text throws here and gives an empty name.
							name = getNameEdit().getText().toString();
						}
						catch(Exception e)
						{
							name = "";
						}
						String birth;
						try
						{
							// Birth is sent as an eight-character year-month-day key built by
							// buildDateKey, e.g. spinners "1985", "03", "07" give "19850307". If a
							// spinner has no selection, getSelectedItem returns null, toString
							// throws and the fixed fallback key is used.
							birth = buildDateKey(getBirthYearSpinner().getSelectedItem().toString(), getBirthMonthSpinner().getSelectedItem().toString(), getBirthDaySpinner().getSelectedItem().toString());
						}
						catch(Exception e)
						{
							birth = "19800101";
						}
						try
						{
							// getChoiceValue returns -1 rather than throwing when neither answer
							// is checked, so the fallback 1 applies only when reading the views
							// throws; an unanswered -1 would be passed on as is.
							is_a_man = getChoiceValue(getIsAManYesChecked(), getIsAManNoChecked());
						}
						catch(Exception e)
						{
							is_a_man = 1;
						}
						int country_id;
						try
						{
							// Subtracting 1 undoes the blank first spinner entry. With the blank
							// still selected, get(-1) throws and the fallback id 12 is sent
							// instead.
							country_id = countryItems.get(getCountrySpinner().getSelectedItemPosition() - 1).getId();
						}
						catch(Exception e)
						{
							country_id = 12;
						}
						Double height;
						try
						{
							// A comma is turned into a dot before parsing, so "1,75" is read as
							// 1.75; empty or non-numeric text falls back to 1.8.
							height = Double.parseDouble(getHeightEdit().getText().toString().replace(",", "."));
						}
						catch(Exception e)
						{
							height = 1.8;
						}
						Double weight;
						try
						{
							// Same comma handling as height, e.g. "72,5" becomes 72.5; unparsable
							// text falls back to 80.0.
							weight = Double.parseDouble(getWeightEdit().getText().toString().replace(",", "."));
						}
						catch(Exception e)
						{
							weight = 80.0;
						}
						int gym;
						try
						{
							// Gym and sports answers come from page 3, which refuses to move on
							// until each has an answer, so -1 only reaches here if that page was
							// never passed.
							gym = getChoiceValue(getGoToGymYesChecked(), getGoToGymNoChecked());
						}
						catch(Exception e)
						{
							gym = 0;
						}
						int sports;
						try
						{
							sports = getChoiceValue(getDoSportsYesChecked(), getDoSportsNoChecked());
						}
						catch(Exception e)
						{
							sports = 0;
						}
						int children;
						try
						{
							// Whether the person has children; the count below is read
							// independently of this answer.
							children = getChoiceValue(getHasChildrenYesChecked(), getHasChildrenNoChecked());
						}
						catch(Exception e)
						{
							children = 0;
						}
						int children_count;
						try
						{
							// Integer.parseInt does no comma handling; empty text, as left when
							// the count was never typed, throws and gives 0.
							children_count = Integer.parseInt(getChildrenCountEdit().getText().toString());
						}
						catch(Exception e)
						{
							children_count = 0;
						}
						int social;
						try
						{
							// The spinner position indexes socialClassCodes, e.g. the second item
							// (high) gives 3 and the fourth (low) gives 1; the placeholder would
							// give -1, which page 4 prevents by refusing position 0.
							social = socialClassCodes.get(getSocialClassSpinner().getSelectedItemPosition());
						}
						catch(Exception e)
						{
							social = 2;
						}
						int vacations;
						try
						{
							// Vacation answer from page 4, which requires one of its two images to
							// be checked.
							vacations = getChoiceValue(getVacationYesChecked(), getVacationNoChecked());
						}
						catch(Exception e)
						{
							vacations = 0;
						}
						int work;
						try
						{
							work = getChoiceValue(getWorkYesChecked(), getWorkNoChecked());
						}
						catch(Exception e)
						{
							work = 0;
						}
						int work_computer;
						try
						{
							// Page 5 checks this pair only when the work answer is yes, so with
							// work answered no it can be left unanswered and getChoiceValue yields
							// -1 here.
							work_computer = getChoiceValue(getComputerWorkYesChecked(), getComputerWorkNoChecked());
						}
						catch(Exception e)
						{
							work_computer = 0;
						}
						int work_mental;
						try
						{
							// Same condition as the computer-work answer: required only when work
							// is yes, otherwise possibly -1.
							work_mental = getChoiceValue(getMentalWorkYesChecked(), getMentalWorkNoChecked());
						}
						catch(Exception e)
						{
							work_mental = 0;
						}
						int stress;
						try
						{
							stress = getChoiceValue(getStressedYesChecked(), getStressedNoChecked());
						}
						catch(Exception e)
						{
							stress = 0;
						}
						int smokes;
						try
						{
							smokes = getChoiceValue(getSmokesYesChecked(), getSmokesNoChecked());
						}
						catch(Exception e)
						{
							smokes = 0;
						}
						int annual_checkups;
						try
						{
							annual_checkups = getChoiceValue(getCheckupYesChecked(), getCheckupNoChecked());
						}
						catch(Exception e)
						{
							annual_checkups = 0;
						}
						int sleep_hours;
						try
						{
							// Parsed as a whole number; anything Integer.parseInt rejects falls
							// back to 8.
							sleep_hours = Integer.parseInt(getSleepHoursEdit().getText().toString());
						}
						catch(Exception e)
						{
							sleep_hours = 8;
						}
						int alcohol;
						try
						{
							alcohol = getChoiceValue(getAlcoholYesChecked(), getAlcoholNoChecked());
						}
						catch(Exception e)
						{
							alcohol = 0;
						}
						int rest;
						try
						{
							rest = getChoiceValue(getRestNoonYesChecked(), getRestNoonNoChecked());
						}
						catch(Exception e)
						{
							rest = 0;
						}
						int cholesterol;
						try
						{
							// Same index-to-code mapping as social class: high gives 3, half 2,
							// low 1.
							cholesterol = cholesterolCodes.get(getCholesterolSpinner().getSelectedItemPosition());
						}
						catch(Exception e)
						{
							cholesterol = 2;
						}
						int meals;
						try
						{
							// Parsed as a whole number; anything Integer.parseInt rejects falls
							// back to 4.
							meals = Integer.parseInt(getMealsEdit().getText().toString());
						}
						catch(Exception e)
						{
							meals = 4;
						}
						int water;
						try
						{
							// Same index-to-code mapping as social class and cholesterol.
							water = waterCodes.get(getWaterSpinner().getSelectedItemPosition());
						}
						catch(Exception e)
						{
							water = 2;
						}
						// Most arguments are ints, so swapping two of them would still compile;
						// the trailing comments are the only record here of which slot carries
						// which answer and how it is coded. The call's result is returned
						// unchanged as the save result.
						return calculator.saveLifeCalculate
								(
										getExternalCacheDir(),
										getWizard(),
										getToken(),
										getDeviceAccountId(),
										name, // name
										birth, // birth
										country_id, // country
										smokes, // smokes 0=No 1=Yes
										is_a_man, // is_a_man
										gym, // go_gym 0=No 1=Yes
										sports, // do_sports 0=No 1=Yes
										work, // work 0=No 1=Yes
										work_computer, // work_computer 0=No 1=Yes
										work_mental, // work_mental 0=No 1=Yes
										social, // social 1=Low 2=Middle 3=High
										annual_checkups, // annual_checkups 0=No 1=Yes
										height, // height (Meters)
										weight, // weight (Kg.)
										meals, // meals
										water, // water 1=Low 2=Middle 3=High
										stress, // stressed 0=No 1=Yes
										vacations, // vacations 0=No 1= Yes
										sleep_hours, // sleep hours
										children, // children 0=No 1=Yes
										children_count, // children count (OPTIONAL)
										alcohol, // alcohol 0=No 1=Yes
										rest, // rest 0=No 1=Yes
										cholesterol, // cholesterol 1=Low 2=Middle 3=High
										getWizard().getPreferences()
								);
					}
			    	catch(Throwable t)
			    	{
			    		// Any failure, including a calculator that was never created, is printed
			    		// and reported as an unsuccessful save.
			    		t.printStackTrace();
			    	}
			    	return false;
				}

				// Final-page check before the answers are submitted; returns true to allow
				// submission.
				@Override
				public Boolean canSubmit(int pagenumber, ToastBase toast)
				{
					try
					{
						// Only page 6 has submit checks; for any other page number the switch ends
						// and true is returned. Checks run in the on-screen order and stop at the
						// first failure after showing that field's message.
						switch(pagenumber)
						{
							case 6:
								// isAnyVisible looks only at the two checked images, so a question
								// counts as answered once either yes or no is checked.
								if(!isAnyVisible(getSmokesYesChecked(), getSmokesNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_smokes_error_caption), 1);
									return false;
								}
								if(!isAnyVisible(getCheckupYesChecked(), getCheckupNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_annualevaluationwithyourdoctor_error_caption), 1);
									return false;
								}
								// isValueInRange is inclusive, so 5 and 14 pass while 4.9 and
								// empty text fail.
								if(!isValueInRange(getSleepHoursEdit().getText().toString(), 5, 14))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_hoursofsleep_error_caption), 1);
									return false;
								}
								if(!isAnyVisible(getAlcoholYesChecked(), getAlcoholNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_takesalcohol_error_caption), 1);
									return false;
								}
								if(!isAnyVisible(getRestNoonYesChecked(), getRestNoonNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_yourestatnoon_error_caption), 1);
									return false;
								}
								// Position 0 is the blank placeholder added in performInitialLoad,
								// so this means no cholesterol level was chosen.
								if(getCholesterolSpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_cholesterol_error_caption), 1);
									return false;
								}
								// Accepts 1 through 6 inclusive; a comma decimal such as "2,5" is
								// also within range for this check.
								if(!isValueInRange(getMealsEdit().getText().toString(), 1, 6))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_howmanymealsdoesperday_error_caption), 1);
									return false;
								}
								if(getWaterSpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_waterconsumed_error_caption), 1);
									return false;
								}
								// All eight page-6 checks passed.
								break;
						}
						return true;
					}
			    	catch(Throwable t)
			    	{
			    		// An exception, such as a view not bound yet, blocks submission without
			    		// showing a message.
			    		t.printStackTrace();
			    	}
			    	return false;
				}

				// Validates only the page being left; returns true to let the user move on.
				@Override
				public Boolean canGoForward(int pagenumber, ToastBase toast)
				{
					try
					{
						// Pages 1 to 5 each have a case; any other page number passes. Each case
						// returns false at the first failing field after showing its message.
						switch(pagenumber)
						{
					        case 1:
					        	// The terms image tosYes must be showing; its click handler and
					        	// tosNo's swap the pair, so the user flips it by tapping.
					        	if(getTosYesImage().getVisibility() != View.VISIBLE)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_tos_error_caption), 1);
									return false;
								}
					        	break;
					        case 2:
					        	// trim makes a name of only spaces count as empty.
					        	if(getNameEdit().getText().toString().trim().length() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.mydata_name_error_caption), 1);
									return false;
								}
					        	// Position 0 of each date spinner is the hint text, so these three
					        	// checks ensure a real year, month and day were picked before the
					        	// combined date is checked.
					        	if(getBirthYearSpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_birthdateyear_error_caption), 1);
									return false;
								}
					        	if(getBirthMonthSpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_birthdatemonth_error_caption), 1);
									return false;
								}
					        	if(getBirthDaySpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_birthdateday_error_caption), 1);
									return false;
								}
					        	try
					        	{
							        // The pieces are joined as yyyy-MM-dd and checked strictly, so
							        // a day that does not exist in that month, such as 02-30, is
							        // rejected even though each spinner alone accepted it.
							        if(!isValidIsoDate
								    		(
									    		getBirthYearSpinner().getSelectedItem().toString()
												.concat("-")
												.concat(getBirthMonthSpinner().getSelectedItem().toString())
												.concat("-")
												.concat(getBirthDaySpinner().getSelectedItem().toString())
								    		)
								    )
							        {
										toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_birthdate_error_caption), 1);
										return false;
							        }
					        	}
					        	catch(Exception e)
					        	{
					        		// If building the date string throws, the error is printed and
					        		// the remaining page-2 checks run as though the date had
					        		// passed.
					        		e.printStackTrace();
					        	}
					        	// Gender-style question; one of its two checked images must be
					        	// visible.
					        	if(!isAnyVisible(getIsAManYesChecked(), getIsAManNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_isaman_error_caption), 1);
									return false;
								}
					        	// Position 0 is the blank entry added before the countries, so a
					        	// country must be chosen.
					        	if(getCountrySpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_countryofresidence_error_caption), 1);
									return false;
								}
					        	break;
					        case 3:
					        	// Height is checked in the range 1 to 2.3 inclusive, with a comma
					        	// accepted as decimal point, e.g. "1,80" passes while "180" fails.
					        	if(!isValueInRange(getHeightEdit().getText().toString(), 1, 2.3))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_height_error_caption), 1);
									return false;
								}
								// Weight must be 30 to 230 inclusive, with the same comma
								// handling.
								if(!isValueInRange(getWeightEdit().getText().toString(), 30, 230))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_weight_error_caption), 1);
									return false;
								}
								// Both gym and sports must be answered before page 3 can be left.
								if(!isAnyVisible(getGoToGymYesChecked(), getGoToGymNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_gotothegym_error_caption), 1);
									return false;
								}
								if(!isAnyVisible(getDoSportsYesChecked(), getDoSportsNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_dosports_error_caption), 1);
									return false;
								}
					        	break;
					        case 4:
								// The has-children question must be answered first; the count
								// check depends on which answer is showing.
								if(!isAnyVisible(getHasChildrenYesChecked(), getHasChildrenNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_hehaschildren_error_caption), 1);
									return false;
								}
								else
								{
									// The count is required only when yes is the visible answer;
									// it must then lie in 1 to 8 inclusive, so 0 or 9 is refused.
									if(getHasChildrenYesChecked().getVisibility() == View.VISIBLE)
									{
										if(!isValueInRange(getChildrenCountEdit().getText().toString(), 1, 8))
										{
											toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_howmanychildrendoyouhave_error_caption), 1);
											return false;
										}
									}
								}
								// The social class spinner must be off its blank placeholder.
								if(getSocialClassSpinner().getSelectedItemPosition() == 0)
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_socialclass_error_caption), 1);
									return false;
								}
								if(!isAnyVisible(getVacationYesChecked(), getVacationNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_vacationshots_error_caption), 1);
									return false;
								}
					        	break;
					        case 5:
								// The work question must be answered before the follow-up
								// questions are considered.
								if(!isAnyVisible(getWorkYesChecked(), getWorkNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_work_error_caption), 1);
									return false;
								}
								else
								{
									// The computer-work and mental-work questions are required
									// only when work is answered yes; with no, page 5 skips them.
									if(getWorkYesChecked().getVisibility() == View.VISIBLE)
									{
										if(!isAnyVisible(getComputerWorkYesChecked(), getComputerWorkNoChecked()))
										{
											toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_worksinfrontofacomputer_error_caption), 1);
											return false;
										}
										if(!isAnyVisible(getMentalWorkYesChecked(), getMentalWorkNoChecked()))
										{
											toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_hisworkismental_error_caption), 1);
											return false;
										}
									}
								}
								// The stress question is required whatever the work answer is.
								if(!isAnyVisible(getStressedYesChecked(), getStressedNoChecked()))
								{
									toast.show(getWizard().getBaseContext(), getWizard().getResources().getString(R.string.lifecalculate_isstressed_error_caption), 1);
									return false;
								}
					        	break;
						}
						return true;
					}
			    	catch(Throwable t)
			    	{
			    		t.printStackTrace();
			    	}
			    	return false;
				}

				// Going back never needs validation.
				@Override
				public Boolean canGoBack(int pagenumber, ToastBase toast)
				{
					return true;
				}

				// Fills the array passed in with the container id of each step in page order.
				@Override
				public void setPageLayoutIds(int[] layoutIds)
				{
					try
					{
						// Slot k holds page k + 1; an array shorter than six throws, the error is
						// printed and later slots stay unset.
						layoutIds[0] = R.id.step1;
						layoutIds[1] = R.id.step2;
						layoutIds[2] = R.id.step3;
						layoutIds[3] = R.id.step4;
						layoutIds[4] = R.id.step5;
						layoutIds[5] = R.id.step6;
					}
			    	catch(Throwable t)
			    	{
			    		t.printStackTrace();
			    	}
				}

				// Builds every spinner's items and then copies the fetched answers into the
				// controls. It reads the views bound in restoreState, the calculator and
				// LifeCalculate_Wizard.this.countryItems, so restoreState has to run first. Small
				// try blocks around single prefill steps keep one bad stored value from stopping
				// the rest, while the outer try ends the whole load on any other error.
				@Override
				public void performInitialLoad()
				{
					try
					{
						// This local list of display strings shadows the countryItems field, which
						// is why the Country records are reached through LifeCalculate_Wizard.this
						// below.
						List<String> countryItems = new ArrayList<String>();
						List<String> birthYearItems = new ArrayList<String>();
						List<String> birthMonthItems = new ArrayList<String>();
						List<String> birthDayItems = new ArrayList<String>();
						List<String> socialClassItems = new ArrayList<String>();
						List<String> cholesterolItems = new ArrayList<String>();
						List<String> waterItems = new ArrayList<String>();
						
						// Calendar is used only to find the current year; the month and day set
						// next are irrelevant to the list.
						Calendar c = Calendar.getInstance();
						
						c.set(c.get(Calendar.YEAR) - 10 - 58, 0, 1); // Current Year - 68 Years
						
						birthYearItems.add(getWizard().getResources().getString(R.string.lifecalculate_birthdateyear_hint));
						// Because the loop increments before adding, the years run from the
						// current year minus 67 to minus 18: with current year Y, fifty entries
						// Y-67 through Y-18 follow the hint at position 0.
						int year = c.get(Calendar.YEAR);
						for(int i = 0; i < 50; i++)
						{
							year++;
						    birthYearItems.add(String.valueOf(year));
						}
						ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, birthYearItems);
						getBirthYearSpinner().setAdapter(yearAdapter);

						birthMonthItems.add(getWizard().getResources().getString(R.string.lifecalculate_birthdatemonth_hint));
						for(int i = 1; i <= 12; i++)
						{
							// Prefixing "00" and keeping the last two characters zero-pads: 3
							// becomes "003" then "03", 12 becomes "0012" then "12". Prefill later
							// looks up these padded strings with getPosition.
							String num = "00".concat(String.valueOf(i));
						    birthMonthItems.add(num.substring(num.length() - 2));
						}
						ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, birthMonthItems);
						getBirthMonthSpinner().setAdapter(monthAdapter);

						birthDayItems.add(getWizard().getResources().getString(R.string.lifecalculate_birthdateday_hint));
						// Days run 01 to 31 for every month; impossible combinations such as 04-31
						// are caught by the strict date check on page 2, not here.
						for(int i = 1; i <= 31; i++)
						{
							String num = "00".concat(String.valueOf(i));
						    birthDayItems.add(num.substring(num.length() - 2));
						}
						ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, birthDayItems);
						getBirthDaySpinner().setAdapter(dayAdapter);
						
						// The blank entry at index 0 is the unchosen state that page 2 rejects and
						// the reason every country sits one position later than its list index.
						countryItems.add("");
						// Reuses countryCount later for the prefill loop, re-reading the size
						// there.
						int countryCount = LifeCalculate_Wizard.this.countryItems.size();
			        	for(int i = 0; i < countryCount; i++)
			        	{
			        		countryItems.add(LifeCalculate_Wizard.this.countryItems.get(i).getDescription().toString());
			        	}
						ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, countryItems);
						getCountrySpinner().setAdapter(countriesAdapter);
						
						// Lets the keyboard offer decimal input, since height and weight are
						// parsed as doubles on save.
						getHeightEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						getWeightEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

						// Items are shown high, half, low after a blank entry.
						socialClassItems.add("");
						socialClassItems.add(getWizard().getResources().getString(R.string.lifecalculate_socialclass_high));
						socialClassItems.add(getWizard().getResources().getString(R.string.lifecalculate_socialclass_half));
						socialClassItems.add(getWizard().getResources().getString(R.string.lifecalculate_socialclass_low));
						ArrayAdapter<String> socialClassAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, socialClassItems);
						getSocialClassSpinner().setAdapter(socialClassAdapter);
						// Codes are added in the same order as the items, so high maps to 3 and
						// low to 1, matching the 1=Low…3=High coding sent on save; -1 sits under
						// the blank item. Reordering the items requires reordering these codes in
						// step.
						socialClassCodes.add(-1);
						socialClassCodes.add(3);
						socialClassCodes.add(2);
						socialClassCodes.add(1);

						// Same layout as social class: blank, high, half, low.
						cholesterolItems.add("");
						cholesterolItems.add(getWizard().getResources().getString(R.string.lifecalculate_cholesterol_high));
						cholesterolItems.add(getWizard().getResources().getString(R.string.lifecalculate_cholesterol_half));
						cholesterolItems.add(getWizard().getResources().getString(R.string.lifecalculate_cholesterol_low));
						ArrayAdapter<String> cholesterolAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, cholesterolItems);
						getCholesterolSpinner().setAdapter(cholesterolAdapter);
						// Same code order as social class: -1, 3, 2, 1.
						cholesterolCodes.add(-1);
						cholesterolCodes.add(3);
						cholesterolCodes.add(2);
						cholesterolCodes.add(1);

						// Same layout as social class: blank, high, half, low.
						waterItems.add("");
						waterItems.add(getWizard().getResources().getString(R.string.lifecalculate_waterconsumed_high));
						waterItems.add(getWizard().getResources().getString(R.string.lifecalculate_waterconsumed_half));
						waterItems.add(getWizard().getResources().getString(R.string.lifecalculate_waterconsumed_low));
						ArrayAdapter<String> waterAdapter = new ArrayAdapter<String>(getWizard(), android.R.layout.simple_dropdown_item_1line, waterItems);
						getWaterSpinner().setAdapter(waterAdapter);
						// Same code order as social class: -1, 3, 2, 1.
						waterCodes.add(-1);
						waterCodes.add(3);
						waterCodes.add(2);
						waterCodes.add(1);


						// Prefill starts here; the values come from the calculator filled in
						// isDataReady.
						getNameEdit().setText(getCalculator().getName());
						
						try
						{
							// Prefill assumes the stored birthdate has the year in characters 0–3,
							// month in 5–6 and day in 8–9, as in "1985-03-07". A null or too-short
							// birthdate throws and leaves that spinner on its hint.
							getBirthYearSpinner().setSelection(yearAdapter.getPosition(getCalculator().getBirthdate().substring(0, 4)));
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						try
						{
							// The month text must match one of the padded "01"–"12" items for the
							// lookup to find it.
							getBirthMonthSpinner().setSelection(monthAdapter.getPosition(getCalculator().getBirthdate().substring(5, 7)));
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						try
						{
							// The day text must match one of the padded "01"–"31" items for the
							// lookup to find it.
							getBirthDaySpinner().setSelection(dayAdapter.getPosition(getCalculator().getBirthdate().substring(8, 10)));
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						// Maps a stored tri-state to the images: positive shows yes, zero shows
						// no, and negative clears both because a true second argument makes
						// applyYesNoChoice show both unchecked images. This mirrors
						// getChoiceValue's 1, 0 and -1.
						applyIsAManChoice(getCalculator().getIsMale() > 0, getCalculator().getIsMale() < 0);
						try
						{
							// Re-reads the field's size because the local list above has one more
							// entry than the field.
							countryCount = LifeCalculate_Wizard.this.countryItems.size();
				        	for(int i = 0; i < countryCount; i++)
				        	{
				        		// The spinner position is i + 1 because of the blank first entry;
				        		// if several records share the id, the last match wins.
				        		if(LifeCalculate_Wizard.this.countryItems.get(i).getId() == getCalculator().getCountryId())
				        		{
				        			getCountrySpinner().setSelection(i + 1);
				        		}
				        	}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						// Only positive stored values are shown, so 0 or less leaves the field
						// empty for the user to fill.
						if(getCalculator().getHeight() > 0)
						{
							getHeightEdit().setText(getCalculator().getHeight().toString());
						}
						else
						{
							getHeightEdit().setText("");
						}
						if(getCalculator().getWeight() > 0)
						{
							getWeightEdit().setText(getCalculator().getWeight().toString());
						}
						else
						{
							getWeightEdit().setText("");
						}
						// Same tri-state mapping as the is-a-man question, applied to each yes/no
						// answer.
						applyGoToGymChoice(getCalculator().getGoToTheGym() > 0, getCalculator().getGoToTheGym() < 0);
						applyDoSportsChoice(getCalculator().getDoSports() > 0, getCalculator().getDoSports() < 0);
						applyHasChildrenChoice(getCalculator().getHasChildren() > 0, getCalculator().getHasChildren() < 0);
						
						// A stored count of 0 or less shows an empty field rather than "0".
						if(getCalculator().getChildrenCount() > 0)
						{
			                getChildrenCountEdit().setText(String.valueOf(getCalculator().getChildrenCount()));
						}
						else
						{
							getChildrenCountEdit().setText("");
						}
						try
						{
				        	// Finds the spinner position whose code equals the stored social class
				        	// id; with no match the selection is left where it was.
				        	int codeCount = socialClassCodes.size();
				        	for(int i = 0; i < codeCount; i++)
				        	{
				        		if(socialClassCodes.get(i) == getCalculator().getSocialClassId())
				        		{
				        			getSocialClassSpinner().setSelection(i);
				        		}
				        	}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
		                // The remaining yes/no answers use the same tri-state mapping: positive
		                // yes, zero no, negative unanswered.
		                applyVacationChoice(getCalculator().getVacationShots() > 0, getCalculator().getVacationShots() < 0);
		                applyWorkChoice(getCalculator().getWork() > 0, getCalculator().getWork() < 0);
		                applyComputerWorkChoice(getCalculator().getWorksInFrontOfComputer() > 0, getCalculator().getWorksInFrontOfComputer() < 0);
		                applyMentalWorkChoice(getCalculator().getIsMentalWork() > 0, getCalculator().getIsMentalWork() < 0);
		                applyStressedChoice(getCalculator().getIsStressed() > 0, getCalculator().getIsStressed() < 0);
		                applySmokesChoice(getCalculator().getSmokes() > 0, getCalculator().getSmokes() < 0);
		                applyCheckupChoice(getCalculator().getAnnualEvaluation() > 0, getCalculator().getAnnualEvaluation() < 0);
		                
		                // Same rule as height: only positive stored hours are shown.
		                if(getCalculator().getHoursOfSleep() > 0)
		                {
			                getSleepHoursEdit().setText(String.valueOf(getCalculator().getHoursOfSleep()));
		                }
		                else
		                {
		                	getSleepHoursEdit().setText("");
		                }
		                applyAlcoholChoice(getCalculator().getTakesAlcohol() > 0, getCalculator().getTakesAlcohol() < 0);
		                applyRestNoonChoice(getCalculator().getRestsAtNoon() > 0, getCalculator().getRestsAtNoon() < 0);
		                // Same code lookup as social class, using cholesterolCodes.
		                try
		                {
				        	int codeCount = cholesterolCodes.size();
				        	for(int i = 0; i < codeCount; i++)
				        	{
				        		if(cholesterolCodes.get(i) == getCalculator().getCholesterolId())
				        		{
				        			getCholesterolSpinner().setSelection(i);
				        		}
				        	}
		                }
		                catch(Exception e)
		                {
		                	e.printStackTrace();
		                }
		                // Same rule as height: only positive stored meal counts are shown.
		                if(getCalculator().getMealsPerDay() > 0)
		                {
			                getMealsEdit().setText(String.valueOf(getCalculator().getMealsPerDay()));
		                }
		                else
		                {
		                	getMealsEdit().setText("");
		                }
		                // Same code lookup as social class, using waterCodes.
		                try
		                {
				        	int codeCount = waterCodes.size();
				        	for(int i = 0; i < codeCount; i++)
				        	{
				        		if(waterCodes.get(i) == getCalculator().getWaterConsumedId())
				        		{
				        			getWaterSpinner().setSelection(i);
				        		}
				        	}
		                }
		                catch(Exception e)
		                {
		                	e.printStackTrace();
		                }
					}
					catch(Exception e)
			    	{
						e.printStackTrace();
			    	}
				}

				// Returns true only when both loading calls complete without throwing; any
				// Throwable is printed and gives false.
				@Override
				public Boolean isDataReady()
				{
					try
					{
						// Passes the countryItems field as created in restoreState;
						// performInitialLoad later reads the same list to build the country
						// spinner and find the stored country.
						new CountryService(LifeCalculate_Wizard.this.getWizard(), LifeCalculate_Wizard.this.getWizard().getCipher()).loadCountries(LifeCalculate_Wizard.this.getWizard().getExternalCacheDir(), LifeCalculate_Wizard.this.getWizard().getToken(), LifeCalculate_Wizard.this.getWizard().getDeviceAccountId(), countryItems);
						// Fetches the stored answers through the calculator created in
						// restoreState, so this fails if restoreState has not run.
						getCalculator().fetchLifeCalculate(getWizard().getExternalCacheDir(), getToken(), getDeviceAccountId());
						return true;
					}
			    	catch(Throwable t)
			    	{
			    		t.printStackTrace();
			    	}
			    	return false;
				}

				// Binds every view to its field, creates the calculator with the activity's cipher
				// and config, starts a fresh empty country list and registers the click handlers.
				// The casts assume each id names a view of the cast type; a mismatch throws
				// ClassCastException out of this method, as nothing here catches it.
				@Override
				public void restoreState(Bundle savedInstanceState)
				{

					// XML View IDs
			        setTosYesImage((ImageView)getWizard().findViewById(R.id.tosYes));
			        // Each setter stores the view found by id; an id missing from the layout
			        // stores null, and later use of that field throws inside the callers' try
			        // blocks.
			        setTosNoImage((ImageView)getWizard().findViewById(R.id.tosNo));
			        setNameEdit((EditText)getWizard().findViewById(R.id.titleName));
					setBirthYearSpinner((Spinner)getWizard().findViewById(R.id.birthdateYear));
					setBirthMonthSpinner((Spinner)getWizard().findViewById(R.id.birthdateMonth));
					setBirthDaySpinner((Spinner)getWizard().findViewById(R.id.birthdateDay));
			        setIsAManYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckIsAMan));
			        setIsAManYesChecked((ImageView)getWizard().findViewById(R.id.yescheckIsAMan));
			        setIsAManNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckIsAMan));
			        setIsAManNoChecked((ImageView)getWizard().findViewById(R.id.nocheckIsAMan));
			        setCountrySpinner((Spinner)getWizard().findViewById(R.id.countryOfResidence));
			        setHeightEdit((EditText)getWizard().findViewById(R.id.titleHeight));
			        setWeightEdit((EditText)getWizard().findViewById(R.id.titleWeight));
			        setGoToGymYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckGoToTheGym));
			        setGoToGymYesChecked((ImageView)getWizard().findViewById(R.id.yescheckGoToTheGym));
			        setGoToGymNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckGoToTheGym));
			        setGoToGymNoChecked((ImageView)getWizard().findViewById(R.id.nocheckGoToTheGym));
			        setDoSportsYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckDoSports));
			        setDoSportsYesChecked((ImageView)getWizard().findViewById(R.id.yescheckDoSports));
			        setDoSportsNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckDoSports));
			        setDoSportsNoChecked((ImageView)getWizard().findViewById(R.id.nocheckDoSports));
			        setHasChildrenYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckHeHasChildren));
			        setHasChildrenYesChecked((ImageView)getWizard().findViewById(R.id.yescheckHeHasChildren));
			        setHasChildrenNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckHeHasChildren));
			        setHasChildrenNoChecked((ImageView)getWizard().findViewById(R.id.nocheckHeHasChildren));
			        setChildrenCountEdit((EditText)getWizard().findViewById(R.id.titleHowManyChildrenDoYouHave));
			        setSocialClassSpinner((Spinner)getWizard().findViewById(R.id.socialClass));
			        setVacationYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckVacationShots));
			        setVacationYesChecked((ImageView)getWizard().findViewById(R.id.yescheckVacationShots));
			        setVacationNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckVacationShots));
			        setVacationNoChecked((ImageView)getWizard().findViewById(R.id.nocheckVacationShots));
			        setWorkYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckWork));
			        setWorkYesChecked((ImageView)getWizard().findViewById(R.id.yescheckWork));
			        setWorkNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckWork));
			        setWorkNoChecked((ImageView)getWizard().findViewById(R.id.nocheckWork));
			        setComputerWorkYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckWorksInFrontOfAComputer));
			        setComputerWorkYesChecked((ImageView)getWizard().findViewById(R.id.yescheckWorksInFrontOfAComputer));
			        setComputerWorkNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckWorksInFrontOfAComputer));
			        setComputerWorkNoChecked((ImageView)getWizard().findViewById(R.id.nocheckWorksInFrontOfAComputer));
			        setMentalWorkYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckHisWorkIsMental));
			        setMentalWorkYesChecked((ImageView)getWizard().findViewById(R.id.yescheckHisWorkIsMental));
			        setMentalWorkNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckHisWorkIsMental));
			        setMentalWorkNoChecked((ImageView)getWizard().findViewById(R.id.nocheckHisWorkIsMental));
			        setStressedYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckIsStressed));
			        setStressedYesChecked((ImageView)getWizard().findViewById(R.id.yescheckIsStressed));
			        setStressedNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckIsStressed));
			        setStressedNoChecked((ImageView)getWizard().findViewById(R.id.nocheckIsStressed));
			        setSmokesYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckSmokes));
			        setSmokesYesChecked((ImageView)getWizard().findViewById(R.id.yescheckSmokes));
			        setSmokesNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckSmokes));
			        setSmokesNoChecked((ImageView)getWizard().findViewById(R.id.nocheckSmokes));
			        setCheckupYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckAnnualEvaluationWithYourDoctor));
			        setCheckupYesChecked((ImageView)getWizard().findViewById(R.id.yescheckAnnualEvaluationWithYourDoctor));
			        setCheckupNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckAnnualEvaluationWithYourDoctor));
			        setCheckupNoChecked((ImageView)getWizard().findViewById(R.id.nocheckAnnualEvaluationWithYourDoctor));
			        setSleepHoursEdit((EditText)getWizard().findViewById(R.id.titleHoursOfSleep));
			        setAlcoholYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckTakesAlcohol));
			        setAlcoholYesChecked((ImageView)getWizard().findViewById(R.id.yescheckTakesAlcohol));
			        setAlcoholNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckTakesAlcohol));
			        setAlcoholNoChecked((ImageView)getWizard().findViewById(R.id.nocheckTakesAlcohol));
			        setRestNoonYesUnchecked((ImageView)getWizard().findViewById(R.id.yesuncheckYouRestAtNoon));
			        setRestNoonYesChecked((ImageView)getWizard().findViewById(R.id.yescheckYouRestAtNoon));
			        setRestNoonNoUnchecked((ImageView)getWizard().findViewById(R.id.nouncheckYouRestAtNoon));
			        setRestNoonNoChecked((ImageView)getWizard().findViewById(R.id.nocheckYouRestAtNoon));
			        setCholesterolSpinner((Spinner)getWizard().findViewById(R.id.cholesterol));
			        setMealsEdit((EditText)getWizard().findViewById(R.id.titleHowManyMealsDoesPerDay));
			        setWaterSpinner((Spinner)getWizard().findViewById(R.id.waterConsumed));
				    
					// Each call replaces the calculator, so answers fetched into an earlier
					// instance are not seen by later hooks.
					setCalculator(new DeviceAccountService(getWizard().getCipher(), getWizard().getConfig()));
					// Gives the configuration the activity context before any service call uses
					// it.
					getConfig().setContext(getWizard().getBaseContext());
					// A new empty list; isDataReady is what fills it.
					countryItems = new ArrayList<Country>();
					
					// Initialize Actions
					getWizard().findViewById(R.id.tosYes).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Tapping the visible yes terms image switches to no, and the
								// tosNo handler below switches back, so the pair acts as one
								// toggle.
								applyTosChoice(false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.tosNo).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Shows the yes image again, which is what page 1 requires.
								applyTosChoice(true);
							}
							catch (Exception e)
							{
							}
						}
			        });

			        getWizard().findViewById(R.id.titleviewTOS).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Opens the terms dialog; any error showing it is swallowed.
								showTosDialog();
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckIsAMan).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Handlers are registered only on the unchecked images: tapping an
								// unchecked yes selects yes via (true, false). The clearing call
								// with a true second argument comes only from prefill.
								applyIsAManChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckIsAMan).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// (false, false) falls to applyYesNoChoice's last branch, checking
								// no and unchecking yes.
								applyIsAManChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckGoToTheGym).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyGoToGymChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckGoToTheGym).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyGoToGymChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckDoSports).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyDoSportsChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckDoSports).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyDoSportsChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckHeHasChildren).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Selecting yes here makes page 4 require a children count of 1 to
								// 8.
								applyHasChildrenChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckHeHasChildren).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Selecting no here lets page 4 skip the children count.
								applyHasChildrenChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckVacationShots).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyVacationChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckVacationShots).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyVacationChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckWork).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Selecting yes here makes page 5 also require the computer-work
								// and mental-work answers.
								applyWorkChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckWork).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Selecting no here lets page 5 skip those two follow-up
								// questions.
								applyWorkChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckWorksInFrontOfAComputer).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Answers the computer-work follow-up; it only matters for
								// validation while work is yes.
								applyComputerWorkChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckWorksInFrontOfAComputer).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyComputerWorkChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckHisWorkIsMental).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyMentalWorkChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckHisWorkIsMental).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyMentalWorkChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckIsStressed).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyStressedChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckIsStressed).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyStressedChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckSmokes).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applySmokesChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckSmokes).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applySmokesChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckAnnualEvaluationWithYourDoctor).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// The checkup answer is required on page 6 before submission.
								applyCheckupChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckAnnualEvaluationWithYourDoctor).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyCheckupChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckTakesAlcohol).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyAlcoholChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckTakesAlcohol).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyAlcoholChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        
			        getWizard().findViewById(R.id.yesuncheckYouRestAtNoon).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								applyRestNoonChoice(true, false);
							}
							catch (Exception e)
							{
							}
						}
			        });
			        getWizard().findViewById(R.id.nouncheckYouRestAtNoon).setOnClickListener(new View.OnClickListener()
			        {
						@Override
						public void onClick(View v)
						{
							try
							{
								// Last handler; the remaining controls are spinners and text
								// fields, which need no click handling.
								applyRestNoonChoice(false, false);
							}
							catch (Exception e)
							{
							}
						}
			        });  
                }

                // Hands the code straight to the config's icon lookup without changing it.
                @Override
                public int resolveIcon(int code)
                {
                	return getWizard().getConfig().getNotificationIconFor(code);
                }
			});

	}

	/**
	 * Returns null until restoreState has created the calculator.
	 */
	private DeviceAccountService getCalculator()
	{
		return calculator;
	}

	/**
	 * Called only from restoreState, each time replacing the previous instance.
	 */
	private void setCalculator(DeviceAccountService calculator)
	{
		this.calculator = calculator;
	}
	
    /**
     * Sets the terms pair as one answer for page 1.
     */
    public final void applyTosChoice(Boolean value)
    {
    	try
    	{
	    	// true shows tosYes and hides tosNo; false does the reverse. GONE rather than
	    	// INVISIBLE means the hidden image takes no layout space. A null Boolean or unbound
	    	// view throws on first use and the exception is swallowed.
	    	if(value)
	    	{
	    		getTosYesImage().setVisibility(View.VISIBLE);
	    		getTosNoImage().setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		getTosYesImage().setVisibility(View.GONE);
	    		getTosNoImage().setVisibility(View.VISIBLE);
	    	}
    	}
		catch(Exception e)
		{
		}
    }

    /**
     * Opens a TosDialog on this activity; any exception while creating or showing it is swallowed.
     */
    public final void showTosDialog()
    {
    	try
    	{
			new TosDialog(getWizard()).show();
    	}
		catch(Exception e)
		{
		}
    }

    /**
     * Each of these wrappers passes one question's four images to applyYesNoChoice. They read the
     * fields directly, so before restoreState binds the views the call fails and is silently
     * ignored.
     */
    public final void applyIsAManChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, isAManYesUnchecked, isAManYesChecked, isAManNoUnchecked, isAManNoChecked);
    }

    public final void applyGoToGymChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, goToGymYesUnchecked, goToGymYesChecked, goToGymNoUnchecked, goToGymNoChecked);
    }

    public final void applyDoSportsChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, doSportsYesUnchecked, doSportsYesChecked, doSportsNoUnchecked, doSportsNoChecked);
    }

    public final void applyHasChildrenChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, hasChildrenYesUnchecked, hasChildrenYesChecked, hasChildrenNoUnchecked, hasChildrenNoChecked);
    }

    public final void applyVacationChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, vacationYesUnchecked, vacationYesChecked, vacationNoUnchecked, vacationNoChecked);
    }

    public final void applyWorkChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, workYesUnchecked, workYesChecked, workNoUnchecked, workNoChecked);
    }

    public final void applyComputerWorkChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, computerWorkYesUnchecked, computerWorkYesChecked, computerWorkNoUnchecked, computerWorkNoChecked);
    }

    public final void applyMentalWorkChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, mentalWorkYesUnchecked, mentalWorkYesChecked, mentalWorkNoUnchecked, mentalWorkNoChecked);
    }

    public final void applyStressedChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, stressedYesUnchecked, stressedYesChecked, stressedNoUnchecked, stressedNoChecked);
    }

    public final void applySmokesChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, smokesYesUnchecked, smokesYesChecked, smokesNoUnchecked, smokesNoChecked);
    }

    public final void applyCheckupChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, checkupYesUnchecked, checkupYesChecked, checkupNoUnchecked, checkupNoChecked);
    }

    public final void applyAlcoholChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, alcoholYesUnchecked, alcoholYesChecked, alcoholNoUnchecked, alcoholNoChecked);
    }

    public final void applyRestNoonChoice(Boolean yes, Boolean no)
    {
    	applyYesNoChoice(yes, no, restNoonYesUnchecked, restNoonYesChecked, restNoonNoUnchecked, restNoonNoChecked);
    }
    
    /**
     * Sets the four images of one question to show yes, no or unanswered.
     */
    public final void applyYesNoChoice(Boolean yes, Boolean no, ImageView yesUnchecked, ImageView yesChecked, ImageView noUnchecked, ImageView noChecked)
    {
    	try
    	{
    		// The no argument means "clear": it takes precedence, so (true, true) also clears,
    		// showing both unchecked images and hiding both checked ones.
    		if(no)
	    	{
	    		yesUnchecked.setVisibility(View.VISIBLE);
	    		yesChecked.setVisibility(View.GONE);
	    		
	    		noUnchecked.setVisibility(View.VISIBLE);
	    		noChecked.setVisibility(View.GONE);
	    	}
    		else
    		{
	    		
				// With no false, yes=true shows yes checked and no unchecked, while yes=false
				// shows no checked and yes unchecked. Exceptions from null arguments are
				// swallowed, possibly after some images were already changed.
				if(yes)
		    	{
		    		yesUnchecked.setVisibility(View.GONE);
		    		yesChecked.setVisibility(View.VISIBLE);
		    		
		    		noUnchecked.setVisibility(View.VISIBLE);
		    		noChecked.setVisibility(View.GONE);
		    	}
				else
		    	{
		    		yesUnchecked.setVisibility(View.VISIBLE);
		    		yesChecked.setVisibility(View.GONE);
		    		
		    		noUnchecked.setVisibility(View.GONE);
		    		noChecked.setVisibility(View.VISIBLE);
		    	}
    		}
    	}
		catch(Exception e)
		{
		}
    }

    // 1 when "yes" is checked, 0 when "no" is checked, -1 when neither is
    public static int getChoiceValue(ImageView yes, ImageView no)
    {
		// Only the checked images are consulted; INVISIBLE and GONE both count as not showing.
		if((yes.getVisibility() != View.VISIBLE && no.getVisibility() != View.VISIBLE))
		{
			return -1;
		}
		else
		{
	    	// If both checked images are visible, yes wins and 1 is returned. Null views throw
	    	// NullPointerException to the caller, which saveData turns into that answer's
	    	// fallback.
	    	if(yes.getVisibility() == View.VISIBLE)
	    	{
				return 1;
			}
			else
			{
				return 0;
			}
		}
    }
    
	/**
	 * Checks that text is a number within [min, max], accepting a comma as decimal separator.
	 */
	public static boolean isValueInRange(String value, double min, double max)
	{
		try
		{
			// Commas become dots, so "2,3" parses as 2.3 and passes 1..2.3, while "2.31" fails.
			String normalized = value.replace(",", ".");
			// Blank text fails before parsing is tried.
			if(normalized.trim().length() == 0)
			{
				return false;
			}
			else
			{
				Double number = Double.parseDouble(normalized);
				// Both bounds are inclusive; any exception, including null input or non-numeric
				// text, yields false.
				if(number < min || number > max)
				{
					return false;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * The private accessors below only read or write the matching field; the anonymous callback
	 * uses them, and every view field stays null until restoreState calls the setters.
	 */
	private ImageView getTosYesImage()
	{
		return tosYesImage;
	}

	private void setTosYesImage(ImageView tosYesImage)
	{
		this.tosYesImage = tosYesImage;
	}

	private ImageView getTosNoImage()
	{
		return tosNoImage;
	}

	private void setTosNoImage(ImageView tosNoImage)
	{
		this.tosNoImage = tosNoImage;
	}

	private EditText getNameEdit()
	{
		return nameEdit;
	}

	private void setNameEdit(EditText nameEdit)
	{
		this.nameEdit = nameEdit;
	}

	private Spinner getBirthYearSpinner()
	{
		return birthYearSpinner;
	}

	private void setBirthYearSpinner(Spinner birthYearSpinner)
	{
		this.birthYearSpinner = birthYearSpinner;
	}

	private Spinner getBirthMonthSpinner()
	{
		return birthMonthSpinner;
	}

	private void setBirthMonthSpinner(Spinner birthMonthSpinner)
	{
		this.birthMonthSpinner = birthMonthSpinner;
	}

	private Spinner getBirthDaySpinner()
	{
		return birthDaySpinner;
	}

	private void setBirthDaySpinner(Spinner birthDaySpinner)
	{
		this.birthDaySpinner = birthDaySpinner;
	}

	private ImageView getIsAManYesUnchecked()
	{
		return isAManYesUnchecked;
	}

	private void setIsAManYesUnchecked(ImageView isAManYesUnchecked)
	{
		this.isAManYesUnchecked = isAManYesUnchecked;
	}

	private ImageView getIsAManYesChecked()
	{
		return isAManYesChecked;
	}

	private void setIsAManYesChecked(ImageView isAManYesChecked)
	{
		this.isAManYesChecked = isAManYesChecked;
	}

	private ImageView getIsAManNoUnchecked()
	{
		return isAManNoUnchecked;
	}

	private void setIsAManNoUnchecked(ImageView isAManNoUnchecked)
	{
		this.isAManNoUnchecked = isAManNoUnchecked;
	}

	private ImageView getIsAManNoChecked()
	{
		return isAManNoChecked;
	}

	private void setIsAManNoChecked(ImageView isAManNoChecked)
	{
		this.isAManNoChecked = isAManNoChecked;
	}

	private Spinner getCountrySpinner()
	{
		return countrySpinner;
	}

	private void setCountrySpinner(Spinner countrySpinner)
	{
		this.countrySpinner = countrySpinner;
	}

	private EditText getHeightEdit()
	{
		return heightEdit;
	}

	private void setHeightEdit(EditText heightEdit)
	{
		this.heightEdit = heightEdit;
	}

	private EditText getWeightEdit()
	{
		return weightEdit;
	}

	private void setWeightEdit(EditText weightEdit)
	{
		this.weightEdit = weightEdit;
	}

	private ImageView getGoToGymYesUnchecked()
	{
		return goToGymYesUnchecked;
	}

	private void setGoToGymYesUnchecked(ImageView goToGymYesUnchecked)
	{
		this.goToGymYesUnchecked = goToGymYesUnchecked;
	}

	private ImageView getGoToGymYesChecked()
	{
		return goToGymYesChecked;
	}

	private void setGoToGymYesChecked(ImageView goToGymYesChecked)
	{
		this.goToGymYesChecked = goToGymYesChecked;
	}

	private ImageView getGoToGymNoUnchecked()
	{
		return goToGymNoUnchecked;
	}

	private void setGoToGymNoUnchecked(ImageView goToGymNoUnchecked)
	{
		this.goToGymNoUnchecked = goToGymNoUnchecked;
	}

	private ImageView getGoToGymNoChecked()
	{
		return goToGymNoChecked;
	}

	private void setGoToGymNoChecked(ImageView goToGymNoChecked)
	{
		this.goToGymNoChecked = goToGymNoChecked;
	}

	private ImageView getDoSportsYesUnchecked()
	{
		return doSportsYesUnchecked;
	}

	private void setDoSportsYesUnchecked(ImageView doSportsYesUnchecked)
	{
		this.doSportsYesUnchecked = doSportsYesUnchecked;
	}

	private ImageView getDoSportsYesChecked()
	{
		return doSportsYesChecked;
	}

	private void setDoSportsYesChecked(ImageView doSportsYesChecked)
	{
		this.doSportsYesChecked = doSportsYesChecked;
	}

	private ImageView getDoSportsNoUnchecked()
	{
		return doSportsNoUnchecked;
	}

	private void setDoSportsNoUnchecked(ImageView doSportsNoUnchecked)
	{
		this.doSportsNoUnchecked = doSportsNoUnchecked;
	}

	private ImageView getDoSportsNoChecked()
	{
		return doSportsNoChecked;
	}

	private void setDoSportsNoChecked(ImageView doSportsNoChecked)
	{
		this.doSportsNoChecked = doSportsNoChecked;
	}

	private ImageView getHasChildrenYesUnchecked()
	{
		return hasChildrenYesUnchecked;
	}

	private void setHasChildrenYesUnchecked(ImageView hasChildrenYesUnchecked)
	{
		this.hasChildrenYesUnchecked = hasChildrenYesUnchecked;
	}

	private ImageView getHasChildrenYesChecked()
	{
		return hasChildrenYesChecked;
	}

	private void setHasChildrenYesChecked(ImageView hasChildrenYesChecked)
	{
		this.hasChildrenYesChecked = hasChildrenYesChecked;
	}

	private ImageView getHasChildrenNoUnchecked()
	{
		return hasChildrenNoUnchecked;
	}

	private void setHasChildrenNoUnchecked(ImageView hasChildrenNoUnchecked)
	{
		this.hasChildrenNoUnchecked = hasChildrenNoUnchecked;
	}

	private ImageView getHasChildrenNoChecked()
	{
		return hasChildrenNoChecked;
	}

	private void setHasChildrenNoChecked(ImageView hasChildrenNoChecked)
	{
		this.hasChildrenNoChecked = hasChildrenNoChecked;
	}

	private EditText getChildrenCountEdit()
	{
		return childrenCountEdit;
	}

	private void setChildrenCountEdit(EditText childrenCountEdit)
	{
		this.childrenCountEdit = childrenCountEdit;
	}

	private Spinner getSocialClassSpinner()
	{
		return socialClassSpinner;
	}

	private void setSocialClassSpinner(Spinner socialClassSpinner)
	{
		this.socialClassSpinner = socialClassSpinner;
	}

	private ImageView getVacationYesUnchecked()
	{
		return vacationYesUnchecked;
	}

	private void setVacationYesUnchecked(ImageView vacationYesUnchecked)
	{
		this.vacationYesUnchecked = vacationYesUnchecked;
	}

	private ImageView getVacationYesChecked()
	{
		return vacationYesChecked;
	}

	private void setVacationYesChecked(ImageView vacationYesChecked)
	{
		this.vacationYesChecked = vacationYesChecked;
	}

	private ImageView getVacationNoUnchecked()
	{
		return vacationNoUnchecked;
	}

	private void setVacationNoUnchecked(ImageView vacationNoUnchecked)
	{
		this.vacationNoUnchecked = vacationNoUnchecked;
	}

	private ImageView getVacationNoChecked()
	{
		return vacationNoChecked;
	}

	private void setVacationNoChecked(ImageView vacationNoChecked)
	{
		this.vacationNoChecked = vacationNoChecked;
	}

	private ImageView getWorkYesUnchecked()
	{
		return workYesUnchecked;
	}

	private void setWorkYesUnchecked(ImageView workYesUnchecked)
	{
		this.workYesUnchecked = workYesUnchecked;
	}

	private ImageView getWorkYesChecked()
	{
		return workYesChecked;
	}

	private void setWorkYesChecked(ImageView workYesChecked)
	{
		this.workYesChecked = workYesChecked;
	}

	private ImageView getWorkNoUnchecked()
	{
		return workNoUnchecked;
	}

	private void setWorkNoUnchecked(ImageView workNoUnchecked)
	{
		this.workNoUnchecked = workNoUnchecked;
	}

	private ImageView getWorkNoChecked()
	{
		return workNoChecked;
	}

	private void setWorkNoChecked(ImageView workNoChecked)
	{
		this.workNoChecked = workNoChecked;
	}

	private ImageView getComputerWorkYesUnchecked()
	{
		return computerWorkYesUnchecked;
	}

	private void setComputerWorkYesUnchecked(ImageView computerWorkYesUnchecked)
	{
		this.computerWorkYesUnchecked = computerWorkYesUnchecked;
	}

	private ImageView getComputerWorkYesChecked()
	{
		return computerWorkYesChecked;
	}

	private void setComputerWorkYesChecked(ImageView computerWorkYesChecked)
	{
		this.computerWorkYesChecked = computerWorkYesChecked;
	}

	private ImageView getComputerWorkNoUnchecked()
	{
		return computerWorkNoUnchecked;
	}

	private void setComputerWorkNoUnchecked(ImageView computerWorkNoUnchecked)
	{
		this.computerWorkNoUnchecked = computerWorkNoUnchecked;
	}

	private ImageView getComputerWorkNoChecked()
	{
		return computerWorkNoChecked;
	}

	private void setComputerWorkNoChecked(ImageView computerWorkNoChecked)
	{
		this.computerWorkNoChecked = computerWorkNoChecked;
	}

	private ImageView getMentalWorkYesUnchecked()
	{
		return mentalWorkYesUnchecked;
	}

	private void setMentalWorkYesUnchecked(ImageView mentalWorkYesUnchecked)
	{
		this.mentalWorkYesUnchecked = mentalWorkYesUnchecked;
	}

	private ImageView getMentalWorkYesChecked()
	{
		return mentalWorkYesChecked;
	}

	private void setMentalWorkYesChecked(ImageView mentalWorkYesChecked)
	{
		this.mentalWorkYesChecked = mentalWorkYesChecked;
	}

	private ImageView getMentalWorkNoUnchecked()
	{
		return mentalWorkNoUnchecked;
	}

	private void setMentalWorkNoUnchecked(ImageView mentalWorkNoUnchecked)
	{
		this.mentalWorkNoUnchecked = mentalWorkNoUnchecked;
	}

	private ImageView getMentalWorkNoChecked()
	{
		return mentalWorkNoChecked;
	}

	private void setMentalWorkNoChecked(ImageView mentalWorkNoChecked)
	{
		this.mentalWorkNoChecked = mentalWorkNoChecked;
	}

	private ImageView getStressedYesUnchecked()
	{
		return stressedYesUnchecked;
	}

	private void setStressedYesUnchecked(ImageView stressedYesUnchecked)
	{
		this.stressedYesUnchecked = stressedYesUnchecked;
	}

	private ImageView getStressedYesChecked()
	{
		return stressedYesChecked;
	}

	private void setStressedYesChecked(ImageView stressedYesChecked)
	{
		this.stressedYesChecked = stressedYesChecked;
	}

	private ImageView getStressedNoUnchecked()
	{
		return stressedNoUnchecked;
	}

	private void setStressedNoUnchecked(ImageView stressedNoUnchecked)
	{
		this.stressedNoUnchecked = stressedNoUnchecked;
	}

	private ImageView getStressedNoChecked()
	{
		return stressedNoChecked;
	}

	private void setStressedNoChecked(ImageView stressedNoChecked)
	{
		this.stressedNoChecked = stressedNoChecked;
	}

	private ImageView getSmokesYesUnchecked()
	{
		return smokesYesUnchecked;
	}

	private void setSmokesYesUnchecked(ImageView smokesYesUnchecked)
	{
		this.smokesYesUnchecked = smokesYesUnchecked;
	}

	private ImageView getSmokesYesChecked()
	{
		return smokesYesChecked;
	}

	private void setSmokesYesChecked(ImageView smokesYesChecked)
	{
		this.smokesYesChecked = smokesYesChecked;
	}

	private ImageView getSmokesNoUnchecked()
	{
		return smokesNoUnchecked;
	}

	private void setSmokesNoUnchecked(ImageView smokesNoUnchecked)
	{
		this.smokesNoUnchecked = smokesNoUnchecked;
	}

	private ImageView getSmokesNoChecked()
	{
		return smokesNoChecked;
	}

	private void setSmokesNoChecked(ImageView smokesNoChecked)
	{
		this.smokesNoChecked = smokesNoChecked;
	}

	private ImageView getCheckupYesUnchecked()
	{
		return checkupYesUnchecked;
	}

	private void setCheckupYesUnchecked(ImageView checkupYesUnchecked)
	{
		this.checkupYesUnchecked = checkupYesUnchecked;
	}

	private ImageView getCheckupYesChecked()
	{
		return checkupYesChecked;
	}

	private void setCheckupYesChecked(ImageView checkupYesChecked)
	{
		this.checkupYesChecked = checkupYesChecked;
	}

	private ImageView getCheckupNoUnchecked()
	{
		return checkupNoUnchecked;
	}

	private void setCheckupNoUnchecked(ImageView checkupNoUnchecked)
	{
		this.checkupNoUnchecked = checkupNoUnchecked;
	}

	private ImageView getCheckupNoChecked()
	{
		return checkupNoChecked;
	}

	private void setCheckupNoChecked(ImageView checkupNoChecked)
	{
		this.checkupNoChecked = checkupNoChecked;
	}

	private EditText getSleepHoursEdit()
	{
		return sleepHoursEdit;
	}

	private void setSleepHoursEdit(EditText sleepHoursEdit)
	{
		this.sleepHoursEdit = sleepHoursEdit;
	}

	private ImageView getAlcoholYesUnchecked()
	{
		return alcoholYesUnchecked;
	}

	private void setAlcoholYesUnchecked(ImageView alcoholYesUnchecked)
	{
		this.alcoholYesUnchecked = alcoholYesUnchecked;
	}

	private ImageView getAlcoholYesChecked()
	{
		return alcoholYesChecked;
	}

	private void setAlcoholYesChecked(ImageView alcoholYesChecked)
	{
		this.alcoholYesChecked = alcoholYesChecked;
	}

	private ImageView getAlcoholNoUnchecked()
	{
		return alcoholNoUnchecked;
	}

	private void setAlcoholNoUnchecked(ImageView alcoholNoUnchecked)
	{
		this.alcoholNoUnchecked = alcoholNoUnchecked;
	}

	private ImageView getAlcoholNoChecked()
	{
		return alcoholNoChecked;
	}

	private void setAlcoholNoChecked(ImageView alcoholNoChecked)
	{
		this.alcoholNoChecked = alcoholNoChecked;
	}

	private ImageView getRestNoonYesUnchecked()
	{
		return restNoonYesUnchecked;
	}

	private void setRestNoonYesUnchecked(ImageView restNoonYesUnchecked)
	{
		this.restNoonYesUnchecked = restNoonYesUnchecked;
	}

	private ImageView getRestNoonYesChecked()
	{
		return restNoonYesChecked;
	}

	private void setRestNoonYesChecked(ImageView restNoonYesChecked)
	{
		this.restNoonYesChecked = restNoonYesChecked;
	}

	private ImageView getRestNoonNoUnchecked()
	{
		return restNoonNoUnchecked;
	}

	private void setRestNoonNoUnchecked(ImageView restNoonNoUnchecked)
	{
		this.restNoonNoUnchecked = restNoonNoUnchecked;
	}

	private ImageView getRestNoonNoChecked()
	{
		return restNoonNoChecked;
	}

	private void setRestNoonNoChecked(ImageView restNoonNoChecked)
	{
		this.restNoonNoChecked = restNoonNoChecked;
	}

	private Spinner getCholesterolSpinner()
	{
		return cholesterolSpinner;
	}

	private void setCholesterolSpinner(Spinner cholesterolSpinner)
	{
		this.cholesterolSpinner = cholesterolSpinner;
	}

	private EditText getMealsEdit()
	{
		return mealsEdit;
	}

	private void setMealsEdit(EditText mealsEdit)
	{
		this.mealsEdit = mealsEdit;
	}

	private Spinner getWaterSpinner()
	{
		return waterSpinner;
	}

	private void setWaterSpinner(Spinner waterSpinner)
	{
		this.waterSpinner = waterSpinner;
	}

	/**
	 * Returns the activity itself, giving the anonymous classes a short way to reach it as a
	 * Context and as this wizard.
	 */
	public LifeCalculate_Wizard getWizard()
	{
		return this;
	}
	
	public static boolean isAnyVisible(ImageView view1, ImageView view2)
	{
		// True when at least one of the two checked images is VISIBLE, i.e. the question has an
		// answer. Null views throw NullPointerException to the caller.
		if(view1.getVisibility() != View.VISIBLE && view2.getVisibility() != View.VISIBLE)
		{
			return false;
		}
		return true;
	}
    
    /**
     * Strict check of a yyyy-MM-dd string as built on page 2; returns false only on
     * ParseException.
     */
    public static boolean isValidIsoDate(String inDate)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects out-of-range fields such as day 30 in February or month 13,
		// which a lenient format would roll into the next month or year.
		dateFormat.setLenient(false);
		try
		{
			// Leading and trailing spaces are trimmed first; a null input throws
			// NullPointerException, which is not caught here.
			dateFormat.parse(inDate.trim());
		}
		catch (ParseException pe)
		{
			return false;
		}
		return true;
	}
    
    /**
     * Pads each part on the left and joins them: year with "20" cut to four characters, month and
     * day with "00" cut to two. Example: ("1985", "3", "7") gives "1985" + "03" + "07" =
     * "19850307", and a two-digit year "85" becomes "2085".
     */
    public static String buildDateKey(String y, String m, String d)
    {
    	// A year shorter than two characters makes the substring start negative and throw, which
    	// saveData catches.
    	String num = "20".concat(y);
		y = num.substring(num.length() - 4);

		// An empty month or day becomes "00"; longer input keeps only its last two characters.
		num = "00".concat(m);
		m = num.substring(num.length() - 2);

		num = "00".concat(d);
		d = num.substring(num.length() - 2);
		
		return y.concat(m).concat(d);
    }

}
