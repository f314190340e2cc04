/*
 * Resolves an address into a longitude and latitude pair on a worker thread, writing into
 * GeocodeTask's shared result and done fields. It tries the activity's own geocodeAddress first.
 * If that fails it falls back to the platform Geocoder and keeps only the first address returned.
 * done is set at the end whatever the outcome, so the task's polling loop can stop early.
 */
package com.cytavo.positioninvite.activity;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * 通过本地地理服务查询经纬度
 * 
 * 
 */
class GeocodeThread extends Thread {
	final GeocodeTask task;
	final String location;

	GeocodeThread(GeocodeTask task, String location) {
		super();
		this.task = task;
		this.location = location;
	}

	@Override
	public void run() {
		task.done = false;
		// A result already present on the task is kept, and no new lookup is made.
		if (task.result == null) {
			task.result = this.task.activity.geocodeAddress(this.location);
		}
		if (task.result == null) {
			// 无法取得位置信息时，使用android geocode服务
			Geocoder googleGeocoder = new Geocoder(this.task.activity);
			try {
				List<Address> locations = googleGeocoder.getFromLocationName(
						this.location, this.task.activity.mapType);
				if (locations != null && !locations.isEmpty()) {
					Address address = locations.get(0);
					task.result = new double[2];
					task.result[0] = address.getLongitude();
					task.result[1] = address.getLatitude();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// 记录错误
				Log.e(this.task.activity.logTag,
						"geoservice-error:" + e.getMessage());
			}
		}
		this.task.done = true;
	}
}
