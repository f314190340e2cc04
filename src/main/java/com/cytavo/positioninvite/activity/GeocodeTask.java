/*
 * Looks up coordinates for an address off the UI thread, then centres the map activity on them.
 * doInBackground starts a GeocodeThread and checks the shared done and result fields once a
 * second, for up to 60 seconds. onPostExecute closes the loading dialog. It then shows the point,
 * or finishes the activity with a toast when no result came back.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.cytavo.positioninvite.R;
import com.cytavo.util.AppUtil;
import com.mapbar.android.maps.GeoPoint;

/**
 * 查询地址坐标并在地图上显示
 * 
 * 
 */
class GeocodeTask extends AsyncTask<String, Void, double[]> {
	final MyMapActivity activity;
	/**
	 * done and result are volatile because GeocodeThread writes them on another thread while
	 * locate polls them.
	 */
	volatile boolean done;
	volatile double[] result = null;

	GeocodeTask(MyMapActivity activity) {
		super();
		this.activity = activity;
	}

	protected double[] locate(String... address) {
		String location = address[0];
		// 开启线程查询地址坐标
		GeocodeThread geocodeThread = new GeocodeThread(this, location);
		geocodeThread.start();
		// 等待结果
		int max = 60;
		for (int i = 0; i < max; i++) {
			try {
				Thread.sleep(1000);
				if (done) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.dialog == null) {
			activity.dialog = AppUtil.createMessageDialog(activity, -1,
					R.string.loading);
			activity.dialog.setCancelable(true);
		}
		activity.dialog.show();
	}

	protected void onLocated(double[] result) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		// result holds longitude at index 0 and latitude at index 1. GeoPoint takes latitude first
		// in microdegrees, so a latitude of 30.5 becomes 30500000.
		if (result != null) {
			// 定位到该地址
			activity.point = new GeoPoint((int) (Double.valueOf(result[1]) * 1E6),
					(int) (Double.valueOf(result[0]) * 1E6));
			activity.showPoi(activity.point, activity.address);
		} else {
			activity.finish();
			AppUtil.showToast(activity, "抱歉查找坐标失败!");
		}
	}

	@Override
	protected double[] doInBackground(String[] params) {
		return locate(params);
	}

	@Override
	protected void onPostExecute(double[] result) {
		onLocated(result);
	}
}
