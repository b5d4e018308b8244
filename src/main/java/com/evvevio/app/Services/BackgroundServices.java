package com.evvevio.app.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundServices extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
