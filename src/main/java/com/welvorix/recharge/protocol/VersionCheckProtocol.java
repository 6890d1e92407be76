/*
 * Version-check result: force and upgrade flags, an upgrade message, a download url and a version
 * string, each filled by Gson.
 */
package com.welvorix.recharge.protocol;

/**
 * 版本检查 请求结果实体类
 */
public final class VersionCheckProtocol {
    private boolean force;
    private boolean upgrade;
    /**
     * The underscore in the field name lets it match the key upgrade_msg without an annotation
     * under Gson's default naming, and the getter and setter keep that underscore.
     */
    private String upgrade_msg;
    private String url;
    private String version;

    /**
     * The boolean getters use the get prefix, not is; both flags stay false when their key is
     * absent.
     */
    public final boolean getForce() {
        return this.force;
    }

    public final boolean getUpgrade() {
        return this.upgrade;
    }

    public final String getUpgrade_msg() {
        return this.upgrade_msg;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setForce(boolean force) {
        this.force = force;
    }

    public final void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public final void setUpgrade_msg(String upgrade_msg) {
        this.upgrade_msg = upgrade_msg;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
