// Stand-in for the ad networks' own full-screen ad activities: one ad screen with the ad and a close button.
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.HashMap;

public class AdScreenActivity extends Activity {
    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed(boolean byUser);
    }

    private static final HashMap<Integer, Listener> s_listeners = new HashMap<>();
    private static int s_nextId = 0;

    private Listener m_listener;
    private boolean m_closedByUser = false;

    public static void start(Context context, Listener listener) {
        int id = ++s_nextId;
        s_listeners.put(id, listener);
        Intent intent = new Intent(context, AdScreenActivity.class).putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_listener = s_listeners.remove(getIntent().getIntExtra("id", 0));
        FrameLayout screen = new FrameLayout(this);
        // The ad is a blank view tagged "ad", and a tap on it only reports a click to the
        // listener, unlike the networks' own ad screens, which show the ad's creative.
        View ad = new View(this);
        ad.setTag("ad");
        ad.setOnClickListener(v -> {
            if (m_listener != null) {
                m_listener.onClicked();
            }
        });
        screen.addView(ad);
        ImageButton close = new ImageButton(this);
        close.setTag("close");
        close.setOnClickListener(v -> {
            m_closedByUser = true;
            finish();
        });
        screen.addView(close);
        setContentView(screen);
        if (m_listener != null) {
            m_listener.onShown();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Listener listener = m_listener;
        m_listener = null;
        if (listener != null) {
            listener.onClosed(m_closedByUser);
        }
    }
}
