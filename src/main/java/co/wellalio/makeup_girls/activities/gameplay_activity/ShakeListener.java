/*
 * Detects shakes from accelerometer events and reports each one to a registered OnShakeListener.
 * Samples are taken at most every 100 ms, and a sample whose summed axis values change fast enough
 * counts as a hit. Three hits with no gap over 500 ms fire onShake, at most once per second. The
 * constructor registers at once through resume, and pause unregisters it.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeListener implements SensorEventListener {

	public interface OnShakeListener {
		public void onShake();
	}
	
	private static final String TAG = "ShakeListener";
	
	private static final int FORCE_THRESHOLD = 1000;
	private static final int SHAKE_TIMEOUT = 500;
	private static final int SHAKE_DURATION = 1000;
	private static final int SHAKE_COUNT = 3;
	
	private SensorManager _sensorMgr;
	private float _lastX=-1.0f, _lastY=-1.0f, _lastZ=-1.0f;
	
	private long _lastForce;
	private long _lastTime;
	private long _lastShake;
	
	private OnShakeListener _shakeListener;
	private int _shakeCount = 0;
	
	private static final int TIME_THRESHOLD = 100;
	
	private final Context _context;
	
	public ShakeListener(Context context) {
		_context = context;
		
		resume();
	}

	public void setOnShakeListener(OnShakeListener listener)
	{
		_shakeListener = listener;
	}

	public void resume() {
		// The manager is fetched again on each call because pause sets it to null.
		_sensorMgr = (SensorManager)_context.getSystemService(Context.SENSOR_SERVICE);
		if (_sensorMgr != null) {
			boolean isSupported = false;
			
			try {
				isSupported = _sensorMgr.registerListener(this, _sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_GAME);
			} catch (Exception e) {}
			
			// An exception and a false result from registration both end in unregistering, so no
			// shakes are reported.
			if (!isSupported && _sensorMgr != null) {
				_sensorMgr.unregisterListener(this);
				Log.w(TAG, "shaking is not supported");
			}
		}
	}

	public void pause() {
		if (_sensorMgr != null) {
			_sensorMgr.unregisterListener(this);
			_sensorMgr = null;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//	ignored
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		
		long now = System.currentTimeMillis();

		// A gap longer than SHAKE_TIMEOUT since the last hit restarts the count.
		if ((now - _lastForce) > SHAKE_TIMEOUT) {
			_shakeCount = 0;
		}

		if ((now - _lastTime) > TIME_THRESHOLD) {
			long diff = now - _lastTime;
			// Divides the change in x+y+z by the elapsed milliseconds and scales by 10000: a
			// change of 15 over 120 ms gives 1250, above the 1000 threshold.
			float speed = Math.abs(event.values[0] + event.values[1] + event.values[2] - _lastX - _lastY - _lastZ) / diff * 10000;
			if (speed > FORCE_THRESHOLD) {
				if ((++_shakeCount >= SHAKE_COUNT) && (now - _lastShake > SHAKE_DURATION)) {
					_lastShake = now;
					_shakeCount = 0;
					if (_shakeListener != null) {
						_shakeListener.onShake();
					}
				}
				_lastForce = now;
			}
			_lastTime = now;
			_lastX = event.values[0];
			_lastY = event.values[1];
			_lastZ = event.values[2];
		}
	}
}
