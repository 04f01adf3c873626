/*
 * Binds configuration keys under the roas prefix into a nested models directory, a model index and
 * a local-files flag; unknown keys under that prefix make binding fail.
 */
package com.welretia.roas;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "roas", ignoreUnknownFields = false)
public class RoasProperties {

    /**
     * Final and created up front, so Spring Boot fills the nested models keys through this
     * instance's setters, and no setter replaces it.
     */
    private final Models models = new Models();

    private int modelIndex;

    private boolean localFiles;

    public Models getModels() {
        return models;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    public boolean isLocalFiles() {
        return localFiles;
    }

    public void setLocalFiles(boolean localFiles) {
        this.localFiles = localFiles;
    }

    public static class Models {

        /**
         * Empty string when no directory is configured.
         */
        private String directory = "";

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}
