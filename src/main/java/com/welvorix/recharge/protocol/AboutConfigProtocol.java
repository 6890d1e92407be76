/*
 * Holds the decoded "about us" response: a year string and a list of channel entries, each with a
 * name, url and value string, all filled by Gson and read or replaced through plain accessors.
 */
package com.welvorix.recharge.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 关于我们请求结果实体类
 */
public final class AboutConfigProtocol {

    private String year;
    /**
     * Read from the key channel_list; if the key is absent the list stays null rather than empty,
     * so callers must check before iterating.
     */
    @SerializedName(value = "channel_list")
    private List<ChannelBean> channelList;

    public final List<ChannelBean> getChannelList() {
        return this.channelList;
    }

    public final String getYear() {
        return this.year;
    }

    public final void setChannelList(List<ChannelBean> channelList) {
        this.channelList = channelList;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    /**
     * One channel entry; each field is a string taken from the key of the same name, and is null
     * when that key is missing.
     */
    public static final class ChannelBean {
        private String name;
        private String url;
        private String value;

        public final String getName() {
            return this.name;
        }

        public final String getUrl() {
            return this.url;
        }

        public final String getValue() {
            return this.value;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }
}
