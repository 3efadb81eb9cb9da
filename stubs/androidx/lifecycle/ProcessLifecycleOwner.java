// Stand-in for androidx ProcessLifecycleOwner (its AAR can't go on Maven's class path): the
// lifecycle of the whole app, driven by the application's activity callbacks.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private final Application application;
    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private int started;
    private int resumed;

    // One per application; a new application (a new process) gets a new one.
    public static synchronized ProcessLifecycleOwner get() {
        Application app = currentApplication();
        // Unlike this stub, androidx keeps a single owner for the whole process.
        if (instance == null || instance.application != app) {
            instance = new ProcessLifecycleOwner(app);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ProcessLifecycleOwner(Application app) {
        application = app;
        lifecycle.moveTo(Lifecycle.State.CREATED);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (started++ == 0) lifecycle.moveTo(Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (resumed++ == 0) lifecycle.moveTo(Lifecycle.State.RESUMED);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Steps down as soon as the last activity pauses or stops. The androidx owner
                // waits a short delay before sending ON_PAUSE and ON_STOP.
                if (--resumed == 0) lifecycle.moveTo(Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (--started == 0) lifecycle.moveTo(Lifecycle.State.CREATED);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle state) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    // Moves one state at a time and tells each DefaultLifecycleObserver of every step.
    private final class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            observers.add(observer);
            State target = state;
            for (State s = State.INITIALIZED; s != target; s = State.values()[s.ordinal() + 1]) {
                step(observer, s, State.values()[s.ordinal() + 1]);
            }
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
            observers.remove(observer);
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State target) {
            while (state != target) {
                State from = state;
                state = State.values()[from.ordinal() + (target.compareTo(from) > 0 ? 1 : -1)];
                for (LifecycleObserver observer : new ArrayList<>(observers)) {
                    step(observer, from, state);
                }
            }
        }

        private void step(LifecycleObserver observer, State from, State to) {
            // Only DefaultLifecycleObserver gets callbacks here, unlike androidx, which also
            // delivers events to LifecycleEventObserver.
            if (!(observer instanceof DefaultLifecycleObserver)) return;
            DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
            LifecycleOwner owner = ProcessLifecycleOwner.this;
            if (to.compareTo(from) > 0) {
                if (to == State.CREATED) o.onCreate(owner);
                else if (to == State.STARTED) o.onStart(owner);
                else if (to == State.RESUMED) o.onResume(owner);
            } else {
                if (from == State.RESUMED) o.onPause(owner);
                else if (from == State.STARTED) o.onStop(owner);
                else if (from == State.CREATED) o.onDestroy(owner);
            }
        }
    }
}
