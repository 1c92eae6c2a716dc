/*
 * Holds the update library's process-wide settings in one singleton, and also tracks the current
 * activity for dialogs. Each getConfig call looks up the running Application by reflection. When
 * the application differs from the one stored, it keeps the new one, forgets the activity and
 * registers a lifecycle tracker on it. Launcher reads the entity, parser, checker and strategy
 * when a check runs, so they can be set at any time before that.
 */
package com.galnedex.updatelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galnedex.updatelib.base.UpdateChecker;
import com.galnedex.updatelib.base.UpdateParser;
import com.galnedex.updatelib.base.UpdateStrategy;
import com.galnedex.updatelib.model.CheckEntity;

/**
 * Global settings, read when a check runs. No caller passes a Context, so the config takes the
 * application from ActivityThread on first use and follows the resumed activity (for dialogs).
 */
public final class UpdateConfig {
    /**
     * Created once when the class loads; the private constructor allows no other instance.
     */
    private static final UpdateConfig CONFIG = new UpdateConfig();

    /**
     * Like the parser, checker and strategy below, stays null until its setter is called.
     */
    private CheckEntity checkEntity;
    private UpdateParser updateParser;
    private UpdateChecker updateChecker;
    private UpdateStrategy updateStrategy;
    private Application application;
    private Activity activity;

    private UpdateConfig() {
    }

    public static UpdateConfig getConfig() {
        Application app;
        try {
            // Reflects on the hidden ActivityThread.currentApplication, so no caller has to pass a
            // Context; any reflection failure becomes an IllegalStateException.
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // On the first call the stored application is null, so any application found counts as new
        // and the tracker is registered; later calls with the same application register nothing.
        if (app != CONFIG.application) {
            CONFIG.application = app;
            // Drops an activity that belonged to the previous application.
            CONFIG.activity = null;
            app.registerActivityLifecycleCallbacks(CONFIG.tracker);
        }
        return CONFIG;
    }

    public Context getContext() {
        return application;
    }

    /**
     * The last resumed activity not yet destroyed, or null.
     */
    public Activity getActivity() {
        return activity;
    }

    public CheckEntity getCheckEntity() {
        return checkEntity;
    }

    /**
     * Each setter returns the config, so calls can be chained.
     */
    public UpdateConfig setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
        return this;
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public UpdateConfig setUpdateChecker(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
        return this;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public UpdateConfig setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    /**
     * Only resume and destroy events matter. An activity that is paused or stopped stays the
     * current one until another activity resumes or it is destroyed.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity a) {
            activity = a;
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Clears the field only when the destroyed activity is the stored one, so destroying
            // an older activity keeps the newer one.
            if (activity == a) {
                activity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    };
}
