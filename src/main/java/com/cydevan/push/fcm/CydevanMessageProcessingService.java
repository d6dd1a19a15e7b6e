package com.cydevan.push.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.cydevan.push.gcm.NotificationListener;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bound service that keeps push messages until a consumer is registered, then hands each one to
 * the consumer's onNotification as JSON text on the consumer context's main thread.
 */
public class CydevanMessageProcessingService extends Service {

    public class LocalBinder extends Binder {
        public CydevanMessageProcessingService getService() {
            return CydevanMessageProcessingService.this;
        }
    }

    private final IBinder m_binder = new LocalBinder();
    private final ArrayList<JSONObject> m_messages = new ArrayList<>();
    private NotificationListener m_consumer;
    private Handler m_handler;

    @Override
    public IBinder onBind(Intent intent) {
        return m_binder;
    }

    public synchronized void putMessage(JSONObject message) {
        m_messages.add(message);
        deliverMessages();
    }

    public synchronized void tryRegisterConsumer(Context context, NotificationListener consumer) {
        m_handler = new Handler(context.getMainLooper());
        m_consumer = consumer;
        deliverMessages();
    }

    public synchronized void unregisterConsumer() {
        m_consumer = null;
    }

    private void deliverMessages() {
        if (m_consumer != null) {
            m_handler.post(this::flushMessages);
        }
    }

    // Messages stay queued while no consumer is registered.
    private synchronized void flushMessages() {
        while (m_consumer != null && !m_messages.isEmpty()) {
            m_consumer.onNotification(m_messages.remove(0).toString());
        }
    }
}
