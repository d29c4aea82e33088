/*
 * Sets up process-wide behaviour at start: it hands the application context to Constant, and it
 * routes any uncaught exception to the splash screen with its stack trace before ending the
 * process. It also keeps a cached public IP address, which starts as "0". getIpAddress starts a
 * background lookup when the address is missing and the network is available. A connectivity
 * receiver registered at start calls it again each time a network connects, so a skipped or
 * unfinished lookup gets another try later.
 */
package com.GalnoTec.MusicPlayer.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.GalnoTec.MusicPlayer.Activity.SplashScreenActivity;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.MessageLogger;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.data.local.database.ActorRepository;
import core.data.source.task.IpAddressTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MyApplication extends Application {

    BroadcastReceiver networkReceiver;
    AppUtils appHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.SetContext(getApplicationContext());
        // A crash restarts the splash with the error, which reports it, and ends this process.
        // The trace is printed here: Log.getStackTraceString gives "" when an UnknownHostException
        // is among the causes.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            startActivity(new Intent(this, SplashScreenActivity.class).putExtra("is_error", true)
                    .putExtra("error", trace.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The previous default handler is replaced, not called, so the process is ended here.
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        // Must run before getIpAddress(), because it creates appHelper, which getIpAddress()
        // reads.
        registerNetworkReceiver();
        getIpAddress();
    }

    /**
     * Set while a lookup is pending, so repeated calls, such as several connect broadcasts, start
     * only one lookup at a time.
     */
    private boolean isFetchingIp = false;
    /**
     * To getIpAddress, "0", null and the empty string all mean there is no address yet.
     */
    String ipAddress = "0";

    static {
        // The native library loads when this class is first loaded, before onCreate runs.
        System.loadLibrary("glob-lib");
    }

    private void registerNetworkReceiver() {
        new ActorRepository(getApplicationContext());
        appHelper = new AppUtils(getApplicationContext());
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo intentNetworkInfo = (NetworkInfo) intent.getExtras().get("networkInfo");
                // On a connected network the address is fetched if it is still missing; otherwise
                // a message is logged only when the broadcast's no-connectivity extra is true.
                if (intentNetworkInfo != null && intentNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    getIpAddress();
                    MessageLogger.show("MyApplication", "Network " + intentNetworkInfo.getTypeName() + " connected");
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    MessageLogger.show("MyApplication", "There's no network connectivity");
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getIpAddress() {
        // A stored address is returned at once, without a new lookup.
        if (ipAddress == null || ipAddress.equals("0") || ipAddress.equals("")) {
            if (appHelper.isNetworkAvailable() && !isFetchingIp) {
                isFetchingIp = true;
                try {
                    MessageLogger.show("MyApplication", "else " + ipAddress);
                    // The lookup runs in the background, so the main thread does not wait for it;
                    // callers get the address so far ("0") until its answer is stored here.
                    new IpAddressTask() {
                        @Override
                        protected void onPostExecute(String address) {
                            ipAddress = address;
                            isFetchingIp = false;
                        }
                    }.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to the local Wi-Fi address
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // formatIpAddress turns the int from WifiInfo into dotted form, such as
                    // 192.168.1.5.
                    ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                    isFetchingIp = false;
                }
                // Since the background lookup may not have answered yet, this can still log and
                // return "0".
                MessageLogger.show("MyApplication", "IP get: " + ipAddress);
            }
        } else {
            MessageLogger.show("MyApplication", "IP present: " + ipAddress);
        }
        return ipAddress;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Undoes the registration made in registerNetworkReceiver.
        unregisterReceiver(networkReceiver);
    }

}
