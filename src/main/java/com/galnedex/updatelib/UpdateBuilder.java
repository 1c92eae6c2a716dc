/*
 * Describes one update check, and can override the download file's location and the update
 * strategy; anything it leaves unset comes from the shared UpdateConfig. check hands the builder
 * to Launcher, which asks it for the strategy and file creator when it needs them.
 */
package com.galnedex.updatelib;

import com.galnedex.updatelib.base.FileCreator;
import com.galnedex.updatelib.base.UpdateStrategy;
import com.galnedex.updatelib.flow.Launcher;

/**
 * One check or download. What is not set here falls back to UpdateConfig, read when it is used.
 */
public class UpdateBuilder {
    /**
     * Calling getConfig here also runs UpdateConfig's application lookup when the builder is
     * created.
     */
    private final UpdateConfig config = UpdateConfig.getConfig();
    private FileCreator fileCreator;
    private UpdateStrategy updateStrategy;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder setFileCreator(FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    /**
     * Without a creator set, each call returns a new default FileCreator.
     */
    public FileCreator getFileCreator() {
        return fileCreator != null ? fileCreator : new FileCreator();
    }

    /**
     * Reads the config's strategy at call time, so a strategy set on the config after the builder
     * was made still applies; the result may be null.
     */
    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy != null ? updateStrategy : config.getUpdateStrategy();
    }

    public void check() {
        Launcher.getInstance().launchCheck(this);
    }
}
