/*
 * Lists apps that recently ran, lets the user kill their background processes, and then opens a
 * done screen. onCreate inflates the layout and starts GetAppsTask, which fills the static
 * array_running_apps on a worker thread. On Lollipop and later the list comes from usage stats; on
 * older releases it comes from running processes and tasks. The task reports back through
 * data_handler on the UI thread, which binds the list to the RecyclerView and hides the spinner.
 * Pressing the cool-down button runs CoolingProcess, and each onResume rebuilds the banner ad that
 * onPause destroyed.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.adapters.RunningAppsRecyclerAdapter;
import com.dormelin.temperature.checker.classes.RunningAppData;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class BoostingAppsActivity extends AppCompatActivity {

	String	TAG = "BoostingAppsActivity ::";

	RecyclerView						running_apps_recycler_view;
	public static Activity				overheating_apps_activity;
	/**
	 * Static list shared by the worker thread, the handler and CoolingProcess. It is cleared at
	 * the start of every scan, so its contents always come from the latest GetAppsTask run.
	 */
	public static ArrayList<RunningAppData>	array_running_apps	= new ArrayList<>();
	ImageButton							img_btn_cool_down;
	RunningAppData						running_app_data;
	ActivityManager						activity_manager;
	RunningAppsRecyclerAdapter			running_apps_recycler_adapter;
	AVLoadingIndicatorView				av_loading_view;
	GetAppsTask							get_app_task;
	Typeface							app_font_type;
	TextView							txt_actionTitle;
	ActionBar							actionBar;
	AdView ad_mob_banner_view;
	AdRequest								banner_adRequest;
	RelativeLayout							rel_ad_layout;

	ActivityManager							manager;
	PackageManager							mPackManager;
	PackageInfo								packageInfo;
	String									appLabel, pkgnames;

	/**
	 * Receives the scan result on the UI thread. Message 0 means the scan finished normally and
	 * message 99 means it threw; both cases end by hiding the spinner.
	 */
	public Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				Log.e("Running Apps ::", String.valueOf(array_running_apps.size()));

				// A non-empty list shows the cool-down button and gets a fresh adapter. An empty
				// list hides both the button and the RecyclerView, so there is nothing to press.
				if (array_running_apps.size() > 0) {
					img_btn_cool_down.setVisibility(View.VISIBLE);
					running_apps_recycler_adapter = new RunningAppsRecyclerAdapter(BoostingAppsActivity.this, array_running_apps);
					running_apps_recycler_view.setAdapter(running_apps_recycler_adapter);
					process_memory();
				}
				else {
					img_btn_cool_down.setVisibility(View.GONE);
					running_apps_recycler_view.setVisibility(View.GONE);
				}
				DismissProgressbar();
				break;

			case 99:
				DismissProgressbar();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		setContentView(R.layout.activity_boosting_apps);
		// Static handle so other screens can reach this activity; onDestroy clears it.
		overheating_apps_activity = this;

		app_font_type = Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);

		setUpActionBar();

		av_loading_view = findViewById(R.id.av_loading);
		av_loading_view.setVisibility(View.GONE);

		running_apps_recycler_view = findViewById(R.id.overheatingapps_running_recyclerview);
		running_apps_recycler_view.setHasFixedSize(true);
		running_apps_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		img_btn_cool_down = findViewById(R.id.overheatingapps_fab_btn_cooldown);

		// The scan runs from onCreate, so each new instance of this screen rebuilds the list from
		// scratch.
		get_app_task = new GetAppsTask();
		get_app_task.execute();

		img_btn_cool_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CoolingProcess();
			}
		});
	}

	/**
	 * The String result is always null. Completion is signalled through data_handler rather than
	 * onPostExecute, which only calls super.
	 */
	public class GetAppsTask extends AsyncTask<String, Void, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			ShowProgressbar();
		}

		@Override
		public String doInBackground(String... strings) {
			try {
				// Clearing first keeps a repeated scan from appending to entries left by the
				// previous one.
				array_running_apps.clear();
				manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				mPackManager = getPackageManager();
				Utills.InstallApp(BoostingAppsActivity.this);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					try {

						final UsageStatsManager usageStatsManager = (UsageStatsManager) BoostingAppsActivity.this.getSystemService(USAGE_STATS_SERVICE);

						long currentTimeMillis = System.currentTimeMillis();
						// Usage stats of the last two days
						Calendar calendar = Calendar.getInstance();
						// The start of the query window is two days before now. For example, if
						// the time is noon on the 10th, stats are requested from noon on the 8th
						// up to the current millisecond.
						calendar.add(Calendar.DAY_OF_MONTH, -2);

						// Without usage access this can throw SecurityException, which the catch
						// below logs. The list then stays empty and the handler still receives
						// message 0.
						List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, calendar.getTimeInMillis(), currentTimeMillis);

						manager.getRunningServices(50);

						manager.getRunningTasks(50);

						Log.e("usageStatsListsize", "" + usageStatsList.size());

						if (usageStatsList != null) {
							for (int i = 0; i < usageStatsList.size(); i++) {
								final UsageStats stats = usageStatsList.get(i);
								running_app_data = new RunningAppData();

								packageInfo = null;
								Log.e("totalTime", "" + stats.getTotalTimeInForeground());
								String packagename = stats.getPackageName();
								long totalTime = stats.getTotalTimeInForeground();

								try {
									packageInfo = getPackageManager().getPackageInfo(packagename, 0);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								// Packages the PackageManager cannot resolve are skipped, as is
								// one fixed package name excluded by the string literal.
								if (packageInfo != null && !packagename.equalsIgnoreCase("com.room.temperature.checker.mobile.city.weatherforcast.thermometer")) {
									running_app_data.pak = packagename;
									appLabel = String.valueOf(mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(packagename, 0)));
									running_app_data.label = appLabel;
									running_app_data.icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(packagename, 0));

									if (Utills.duplicateCheck(array_running_apps, packagename) == 1) {
										running_app_data.chk = true;
										// The threshold is 100000 ms, or 100 seconds in the
										// foreground. An app used for 90 seconds is dropped, while
										// one used for 2 minutes is added.
										if (totalTime > 100000) {

											array_running_apps.add(running_app_data);
										}
									}
								}
							}
						}
					} catch (SecurityException e) {
						Log.e("exception", "" + e);
					}

				} else {

					// Pre-Lollipop path. Processes are read first, then tasks, and both feed the
					// same list.
					List<ActivityManager.RunningTaskInfo> recentTasks = manager.getRunningTasks(50);

					List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();

					if (runningProcesses != null) {
						for (int i = 0; i < runningProcesses.size(); i++) {
							final ActivityManager.RunningAppProcessInfo appInfo = runningProcesses.get(i);
							running_app_data = new RunningAppData();

							packageInfo = null;
							String packagename = appInfo.processName.trim();

							try {
								packageInfo = getPackageManager().getPackageInfo(packagename, 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

							// Each resolvable process is added with its pid and chk set to true.
							// This loop does not consult duplicateCheck.
							if (packageInfo != null && !appInfo.processName.equalsIgnoreCase("com.ppn.temperature.checker")) {
								running_app_data.pak = packagename;
								running_app_data.Pid = appInfo.pid;
								running_app_data.label = String.valueOf(mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(packagename, 0)));
								running_app_data.icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(packagename, 0));
								running_app_data.chk = true;

								array_running_apps.add(running_app_data);
							}
						}
					}

					if (recentTasks != null) {
						for (int i = 0; i < recentTasks.size(); i++) {
							final ActivityManager.RunningTaskInfo TaskInfo = recentTasks.get(i);
							packageInfo = null;

							try {
								packageInfo = getPackageManager().getPackageInfo(TaskInfo.topActivity.getPackageName(), 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}

							if (packageInfo != null && !TaskInfo.topActivity.getPackageName().equalsIgnoreCase("com.ppn.temperature.checker")) {
								running_app_data = new RunningAppData();

								running_app_data.Pid = TaskInfo.id;
								pkgnames = TaskInfo.topActivity.getPackageName();
								running_app_data.pak = pkgnames;

								running_app_data.icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(recentTasks.get(i).topActivity.getPackageName(), 0));
								running_app_data.label = String.valueOf(mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(recentTasks.get(i).topActivity.getPackageName(), 0)));

								// A task entry is added only when both Utills calls return 1 for
								// its package. Otherwise the RunningAppData built just above is
								// discarded.
								if (Utills.contain(Utills.installAppList, TaskInfo.topActivity.getPackageName()) == 1 && Utills.duplicateCheck(array_running_apps, pkgnames) == 1) {
									Thread.sleep(50);
									running_app_data.chk = true;
									array_running_apps.add(running_app_data);
								}
							}
						}
						// This pause of 3300 ms delays message 0, so on this path the spinner
						// stays visible at least that long after the task loop.
						Thread.sleep(3300);
					}
				}
				// Reached only if nothing above threw. Any exception skips this line and sends 99
				// instead.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch (Exception e) {
				data_handler.sendMessage(data_handler.obtainMessage(99));
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String s) {
			super.onPostExecute(s);
		}
	}

	/**
	 * Returns false when this app's package is in the foreground. Up to KITKAT_WATCH it checks the
	 * top activity of the first running task; later it scans processes whose importance is
	 * IMPORTANCE_FOREGROUND.
	 */
	private boolean isAppIsInBackground(Context context) {
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			// This assumes at least one task is returned, because get(0) is read without a size
			// check.
			ComponentName componentInfo = taskInfo.get(0).topActivity;

			if ((componentInfo.getPackageName().equals(context.getPackageName()))) {

				isInBackground = false;
			}

		} else {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		}

		return isInBackground;
	}

	/**
	 * Logs the package judged to be in the foreground. It only writes to the log and changes no
	 * state.
	 */
	private void printForegroundTask() {
		String currentApp = "NULL";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			// The window is time minus 1000 * 1000 ms, which is 1,000,000 ms or about 16.7 minutes
			// back.
			final List<UsageStats> applist = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

			if (applist != null && applist.size() > 0) {
				final SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();

				for (UsageStats usageStats : applist) {
					// The map is keyed by last-used time, so lastKey below is the most recent
					// entry. Two stats with the same timestamp keep only the later one inserted.
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}

				if (!mySortedMap.isEmpty()) {
					currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
				}
			}
		} else {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			final List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

			// Pre-Lollipop fallback that takes the first process in the returned list as the
			// current app.
			currentApp = tasks.get(0).processName;
		}

		Log.e(TAG, "Current App in foreground is: " + currentApp);
	}

	/**
	 * Kills the background processes of listed packages, removing each entry as it goes. It then
	 * records the count and opens BoosterDoneActivity, which finishes this screen.
	 */
	public void CoolingProcess() {
		activity_manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		// The count is taken before any removal. With 3 entries the text becomes "3 Apps
		// killed...", however many are removed below.
		int TotalPressed = array_running_apps.size();

		for (int i = 0; i < array_running_apps.size(); i++) {
			if (array_running_apps.get(i).chk) {
				activity_manager.killBackgroundProcesses(array_running_apps.get(i).pak);
				array_running_apps.remove(i);
				// The index is stepped back because remove shifts the next entry into slot i. For
				// example, with three checked entries i goes 0, -1, 0, -1, 0, -1, 0, and the loop
				// ends once the list is empty.
				i = i - 1;
			}
			else {
				activity_manager.killBackgroundProcesses(array_running_apps.get(i).pak);
				array_running_apps.remove(i);
			}
		}

		// Stored in the shared HelperClass field before the done screen is started.
		HelperClass.total_apps_killed = TotalPressed + " Apps killed...";

		if (array_running_apps.size() > 0) {
			running_apps_recycler_adapter = new RunningAppsRecyclerAdapter(BoostingAppsActivity.this, array_running_apps);
			running_apps_recycler_view.setAdapter(running_apps_recycler_adapter);
		}
		else {
			running_apps_recycler_view.setVisibility(View.GONE);
		}

		DoneScreen();
	}

	/**
	 * The screen finishes right after launching the done screen, so going back from there does not
	 * return here.
	 */
	private void DoneScreen() {
		startActivity(new Intent(BoostingAppsActivity.this, BoosterDoneActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}

	/**
	 * Sums getTotalPss over the pids of the listed apps and logs the total. It always returns 0,
	 * and any failure is only printed.
	 */
	public int process_memory() {
		try {
			ActivityManager activity_manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Entries from the usage-stats path never get a Pid assigned, so their slots hold the
			// int default of 0.
			int[] pids = new int[array_running_apps.size()];
			for (int n = 0; n < array_running_apps.size(); n++) {
				pids[n] = array_running_apps.get(n).Pid;
			}
			Debug.MemoryInfo[] memory_info_array = activity_manager.getProcessMemoryInfo(pids);

			int TotalMemory = 0;
			for (final Debug.MemoryInfo memory_info : memory_info_array) {
				TotalMemory = TotalMemory + memory_info.getTotalPss();
			}
			Log.e("Process Memory ::", String.valueOf(TotalMemory));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The toolbar's own title is turned off and the custom TextView shows the text in the asset
	 * font. app_font_type must be loaded before this is called, as setview does.
	 */
	private void setUpActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(app_font_type);
		txt_actionTitle.setText("App Booster");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home/up arrow goes through onBackPressed, so it closes screens the same way as the
		// back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both spinner methods check for null because they can run before setview has found the view.
	 */
	public void ShowProgressbar() {
		if (av_loading_view != null) {
			av_loading_view.setVisibility(View.VISIBLE);
			av_loading_view.smoothToShow();
		}
	}

	public void DismissProgressbar() {
		if (av_loading_view != null) {
			av_loading_view.setVisibility(View.GONE);
			av_loading_view.smoothToHide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new banner is built on every resume, pairing with onPause, which destroys the current
		// one.
		AdMobConsent();
	}

	private void AdMobConsent() {

		AdsProcess();
	}

	private void AdsProcess() {

				LoadAdMobBannerAd();
	}

	private void HideViews() {
		rel_ad_layout = findViewById(R.id.ad_layout);
		rel_ad_layout.setVisibility(View.GONE);
	}

	//Admob Banner Ad
	private void LoadAdMobBannerAd() {

		try {

			Bundle extrasForAdMob = new Bundle();
			// The "npa" extra is sent only when the stored SHOW_NON_PERSONALIZE_ADS flag is true.
			// Otherwise a plain request is built.
			extrasForAdMob.putString("npa", "1");
			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extrasForAdMob).build();
			else
				banner_adRequest = new AdRequest.Builder().build();
			rel_ad_layout = findViewById(R.id.ad_layout);

			rel_ad_layout.setVisibility(View.VISIBLE);
			// Old views are removed before the new AdView is added, so repeated resumes do not
			// stack banners in the layout.
			rel_ad_layout.removeAllViews();

			ad_mob_banner_view = new AdView(BoostingAppsActivity.this);
			ad_mob_banner_view.setAdSize(AdSize.SMART_BANNER);
			ad_mob_banner_view.setAdUnitId(HelperClass.ad_mob_banner_id);

			ad_mob_banner_view.loadAd(banner_adRequest);

			rel_ad_layout.addView(ad_mob_banner_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The next resume builds a fresh banner.
		if (ad_mob_banner_view != null) {
			ad_mob_banner_view.destroy();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		overheating_apps_activity = null;
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, BackScreen also finishes the AppAnalysisActivity
		// instance held in its static field, if one is set.
		super.onBackPressed();
		{
			BackScreen();
		}
	}

	private void BackScreen() {
		if (AppAnalysisActivity.app_analysis_activity != null) {
			AppAnalysisActivity.app_analysis_activity.finish();
		}
		finish();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}
}
