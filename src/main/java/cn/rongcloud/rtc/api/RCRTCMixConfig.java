/*
 * Holds the settings for mixing room streams into one output. MediaConfig carries the output
 * encoding and the CDN push targets, and CustomLayoutList says which streams go in and where each
 * video tile is drawn. The object also carries the layout mode, an input filter and the host
 * stream. @SerializedName gives Gson the JSON keys. Every class also implements Android
 * Parcelable, and each writeToParcel writes its fields in the order its Parcel constructor reads
 * them back, with nested objects handled by their own CREATOR. Enum choices are stored as ints and
 * mapped back through valueOf(int) lookups that fall back to a default.
 */
package cn.rongcloud.rtc.api;

import android.os.Parcel;
import android.os.Parcelable;

import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.center.stream.RCMixInputFilterMode;
import cn.rongcloud.rtc.center.stream.RCStreamImpl;
import cn.rongcloud.rtc.utils.ReportUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 混音配置类
 */
public class RCRTCMixConfig implements Parcelable {
    /**
     * 混音版本号（请勿修改）
     */
    private int version = 2;

    /**
     * 混音模式
     */
    private Integer mode;
    /**
     * 混音输出媒体相关
     */
    @SerializedName("output")
    private MediaConfig mediaConfig;
    /**
     * 混音输入
     */
    @SerializedName("input")
    private CustomLayoutList customLayouts;

    /**
     * Boxed so that "never set" can be told apart from false; isCustomMode reports null as false,
     * and with Gson's default settings a null field is left out of the JSON.
     */
    @SerializedName("customMode")
    private Boolean customMode;

    /**
     * Set only by setMixInputFilterByRoomIds, which stores the caller's list reference as it is.
     */
    @SerializedName("mixRooms")
    private List<String> mixRooms;

    /**
     * Holds RCMixInputFilterMode.getValue() of the last filter chosen by either filter setter, so
     * the setter called last wins; null means no filter was chosen.
     */
    @SerializedName("inputFilterMode")
    private Integer filterMode;

    /**
     * Filled together with host_stream_id by setHostVideoStream; both stay null until it is
     * called.
     */
    @SerializedName("host_user_id")
    private String hostUserId;

    private String host_stream_id;

    public RCRTCMixConfig() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. mode is read with readInt, so after a
     * round trip it is never null, even if it was unset before writing.
     */
    protected RCRTCMixConfig(Parcel in) {
        version = in.readInt();
        mode = in.readInt();
        hostUserId = in.readString();
        mediaConfig = in.readParcelable(MediaConfig.class.getClassLoader());
        customLayouts = in.readParcelable(CustomLayoutList.class.getClassLoader());
        // readValue gives back null for the unset boxed fields.
        customMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mixRooms = in.createStringArrayList();
        filterMode = (Integer) in.readValue(Integer.class.getClassLoader());
        host_stream_id = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the Parcel API uses it to rebuild instances and
     * arrays of this class.
     */
    public static final Creator<RCRTCMixConfig> CREATOR = new Creator<RCRTCMixConfig>() {
        @Override
        public RCRTCMixConfig createFromParcel(Parcel in) {
            return new RCRTCMixConfig(in);
        }

        @Override
        public RCRTCMixConfig[] newArray(int size) {
            return new RCRTCMixConfig[size];
        }
    };

    /**
     * Builds a config that only has CDN targets. The new MediaConfig's video and audio configs
     * stay null, and mode, filter and inputs are unset. For example, one CDNPushUrl gives a
     * MediaConfig whose cdn list has one entry.
     */
    public RCRTCMixConfig(List<MediaConfig.CDNPushUrl> cdnPushUrls) {
        mediaConfig = new MediaConfig();
        this.mediaConfig.setCdn(cdnPushUrls);
    }

    public boolean isCustomMode() {
        if (customMode == null) {
            return false;
        } else {
            return customMode;
        }
    }

    /**
     * The primitive argument is boxed, so once this is called customMode is never null again.
     */
    public void setCustomMode(boolean customMode) {
        this.customMode = customMode;
    }

    /**
     * 根据流设置混音输入过滤内容
     *
     * @param videoList 参与混音的视频流布局列表：为 null 时所有视频流参与混音；
     *                  为空列表时视频流都不参与混音；否则列表中的视频流参与混音
     * @param audioList 参与混音的音频流列表：为 null 时所有音频流参与混音；
     *                  为空列表时音频流都不参与混音；否则列表中的音频流参与混音
     */
    public void setMixInputFilterByStreams(List<CustomLayoutList.CustomLayout> videoList, List<CustomLayoutList.CustomMixAudio> audioList) {
        // Each list picks one of three states (null = all, empty = none, non-empty = listed),
        // giving 3×3 = 9 filter modes; e.g. audioList null and videoList with two layouts gives
        // AUDIO_ALL_VIDEO_INPUT.
        if (audioList == null) {
            if (videoList == null) {
                filterMode = RCMixInputFilterMode.AUDIO_VIDEO_ALL.getValue();
            } else if (videoList.size() == 0) {
                filterMode = RCMixInputFilterMode.AUDIO_ALL_VIDEO_NO.getValue();
            } else {
                filterMode = RCMixInputFilterMode.AUDIO_ALL_VIDEO_INPUT.getValue();
            }
        } else if (audioList.size() == 0) {
            if (videoList == null) {
                filterMode = RCMixInputFilterMode.AUDIO_NO_VIDEO_ALL.getValue();
            } else if (videoList.size() == 0) {
                filterMode = RCMixInputFilterMode.AUDIO_VIDEO_NO.getValue();
            } else {
                filterMode = RCMixInputFilterMode.AUDIO_NO_VIDEO_INPUT.getValue();
            }
        } else {
            if (videoList == null) {
                filterMode = RCMixInputFilterMode.AUDIO_INPUT_VIDEO_ALL.getValue();
            } else if (videoList.size() == 0) {
                filterMode = RCMixInputFilterMode.AUDIO_INPUT_VIDEO_NO.getValue();
            } else {
                filterMode = RCMixInputFilterMode.AUDIO_VIDEO_INPUT.getValue();
            }
        }

        // Creates the container on first use. Later calls reuse it, and both lists below are
        // replaced, so a null argument clears the list it stands for.
        if (customLayouts == null) {
            customLayouts = new CustomLayoutList(videoList);
        }
        customLayouts.setCustomLayouts(videoList);
        customLayouts.setCustomMixAudioList(audioList);

        // Reports the chosen filterMode value through ReportUtil under this method's tag.
        ReportUtil.appStatus(ReportUtil.TAG.SETMIXINPUTFILTERBYSTREAMS, "method|filterMode|", "- setMixInputFilterByStreams()", filterMode);
    }

    /**
     * 根据房间ID设置混音输入过滤内容
     *
     * @param roomIds   添加混音的房间 ID 列表
     * @param mediaType 混音输入类型：Audio，Video，Audio_Video
     * @param isAppend  是否为追加模式
     */
    public void setMixInputFilterByRoomIds(List<String> roomIds, RCRTCMixMediaType mediaType, boolean isAppend) {
        // Stored before the switch, so the room list is replaced even when the default branch
        // leaves filterMode alone.
        mixRooms = roomIds;
        // A switch on a null enum throws NullPointerException, so mediaType must not be null.
        switch (mediaType) {
            case Audio_Video:
                if (isAppend) {
                    filterMode = RCMixInputFilterMode.ROOM_AUDIO_VIDEO_APPEND.getValue();
                } else {
                    filterMode = RCMixInputFilterMode.ROOM_AUDIO_VIDEO_NOT_APPEND.getValue();
                }
                break;
            case Video:
                if (isAppend) {
                    filterMode = RCMixInputFilterMode.ROOM_VIDEO_APPEND.getValue();
                } else {
                    filterMode = RCMixInputFilterMode.ROOM_VIDEO_NOT_APPEND.getValue();
                }
                break;
            case Audio:
                if (isAppend) {
                    filterMode = RCMixInputFilterMode.ROOM_AUDIO_APPEND.getValue();
                } else {
                    filterMode = RCMixInputFilterMode.ROOM_AUDIO_NOT_APPEND.getValue();
                }
                break;
            // Any other media type keeps whatever filterMode was set before.
            default:
                break;
        }

        ReportUtil.appStatus(ReportUtil.TAG.SETMIXINPUTFILTERBYROOMIDS, "method|filterMode|", "- setMixInputFilterByRoomIds()", filterMode);
    }

    public List<String> getInputFilterMixRooms() {
        return mixRooms;
    }

    /**
     * With no filter chosen yet, reports AUDIO_VIDEO_ALL, which is also what
     * setMixInputFilterByStreams picks for two null lists.
     */
    public RCMixInputFilterMode getMixInputFilterMode() {
        if (filterMode == null) {
            return RCMixInputFilterMode.AUDIO_VIDEO_ALL;
        }
        return RCMixInputFilterMode.valueOf(filterMode);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Null falls back to SUSPENSION, the same value writeToParcel writes for an unset mode, so the
     * result is the same before and after parcelling.
     */
    public MixLayoutMode getLayoutMode() {
        if (mode == null) {
            return MixLayoutMode.SUSPENSION;
        }

        return MixLayoutMode.valueOf(mode);
    }

    public void setLayoutMode(MixLayoutMode layoutMode) {
        // A null layoutMode throws NullPointerException here.
        this.mode = layoutMode.getValue();
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getHostStreamId() {
        return host_stream_id;
    }

    /**
     * The stream must be an RCStreamImpl, since the user id is only read through that class; any
     * other RCRTCStream implementation makes the cast throw ClassCastException.
     */
    public void setHostVideoStream(RCRTCStream stream) {
        hostUserId = ((RCStreamImpl) stream).getUserId();
        host_stream_id = stream.getStreamId();
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    /**
     * Returns null when no input container exists yet, not an empty list.
     */
    public List<CustomLayoutList.CustomLayout> getCustomLayouts() {
        if (customLayouts != null) {
            return customLayouts.getCustomLayouts();
        }
        return null;
    }

    /**
     * On first use the container is created with only the video list; if it already exists, its
     * audio list is kept.
     */
    public void setCustomLayouts(List<CustomLayoutList.CustomLayout> customLayouts) {
        if (this.customLayouts == null) {
            this.customLayouts = new CustomLayoutList(customLayouts);
        }
        this.customLayouts.setCustomLayouts(customLayouts);
    }

    /**
     * Creates an empty container if needed and replaces only the audio list, keeping any video
     * layouts.
     */
    public void setCustomMixAudio(List<CustomLayoutList.CustomMixAudio> customMixAudioList){
        if (customLayouts == null) {
            customLayouts = new CustomLayoutList();
        }
        this.customLayouts.setCustomMixAudioList(customMixAudioList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor. writeValue keeps
        // customMode and filterMode null-aware, while mode is always written as an int.
        dest.writeInt(version);
        // an unset mode is written as the default layout mode
        dest.writeInt(mode != null ? mode : MixLayoutMode.SUSPENSION.getValue());
        dest.writeString(hostUserId);
        dest.writeParcelable(mediaConfig, flags);
        dest.writeParcelable(customLayouts, flags);
        dest.writeValue(customMode);
        dest.writeStringList(mixRooms);
        dest.writeValue(filterMode);
        dest.writeString(host_stream_id);
    }

    /* 相关内部类和枚举 */
    public static class CustomLayoutList implements Parcelable {

        /**
         * 输入混音信息
         */
        @SerializedName("video")
        private List<CustomLayout> customLayouts;

        @SerializedName("audio")
        private List<CustomMixAudio> customMixAudioList;

        /**
         * Leaves the audio list null, which the outer filter logic treats as "all audio streams".
         */
        public CustomLayoutList(List<CustomLayout> customLayouts) {
            this.customLayouts = customLayouts;
        }

        public CustomLayoutList(List<CustomLayout> customLayouts, List<CustomMixAudio> customMixAudioList) {
            this.customLayouts = customLayouts;
            this.customMixAudioList = customMixAudioList;
        }

        public List<CustomMixAudio> getCustomMixAudioList() {
            return customMixAudioList;
        }

        public List<CustomLayout> getCustomLayouts() {
            return customLayouts;
        }

        public void setCustomLayouts(List<CustomLayout> customLayouts) {
            this.customLayouts = customLayouts;
        }

        public void setCustomMixAudioList(List<CustomMixAudio> customMixAudioList) {
            this.customMixAudioList = customMixAudioList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes a marker for a null list and createTypedArrayList returns null
            // for it, so null lists (meaning "all") survive a round trip as null, not as empty.
            dest.writeTypedList(customLayouts);
            dest.writeTypedList(customMixAudioList);
        }

        public CustomLayoutList() {
        }

        protected CustomLayoutList(Parcel in) {
            customLayouts = in.createTypedArrayList(CustomLayout.CREATOR);
            customMixAudioList = in.createTypedArrayList(CustomMixAudio.CREATOR);
        }

        public static final Creator<CustomLayoutList> CREATOR = new Creator<CustomLayoutList>() {
            @Override
            public CustomLayoutList createFromParcel(Parcel in) {
                return new CustomLayoutList(in);
            }

            @Override
            public CustomLayoutList[] newArray(int size) {
                return new CustomLayoutList[size];
            }
        };

        /**
         * One video tile in the mixed picture: the source stream and its rectangle. x, y, width
         * and height default to 0 and are not checked here.
         */
        public static class CustomLayout implements Parcelable {
            @SerializedName("user_id")
            private String userId;

            private String stream_id;
            /**
             * 坐标x
             */
            private int x;
            /**
             * 坐标y
             */
            private int y;
            /**
             * 宽度
             */
            private int width;
            /**
             * 高度
             */
            private int height;

            public String getUserId() {
                return userId;
            }

            public String getStreamId() {
                return stream_id;
            }

            /**
             * Needs an RCStreamImpl for the user id; any other stream type makes the cast throw
             * ClassCastException.
             */
            public void setVideoStream(RCRTCStream stream) {
                userId = ((RCStreamImpl) stream).getUserId();
                stream_id = stream.getStreamId();
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written in the order userId, stream_id, x, y, width, height, which the Parcel
                // constructor must read back the same way.
                dest.writeString(userId);
                dest.writeString(stream_id);
                dest.writeInt(x);
                dest.writeInt(y);
                dest.writeInt(width);
                dest.writeInt(height);
            }

            public CustomLayout() {
            }

            protected CustomLayout(Parcel in) {
                userId = in.readString();
                stream_id = in.readString();
                x = in.readInt();
                y = in.readInt();
                width = in.readInt();
                height = in.readInt();
            }

            public static final Creator<CustomLayout> CREATOR = new Creator<CustomLayout>() {
                @Override
                public CustomLayout createFromParcel(Parcel in) {
                    return new CustomLayout(in);
                }

                @Override
                public CustomLayout[] newArray(int size) {
                    return new CustomLayout[size];
                }
            };
        }

        /**
         * Names one audio stream that takes part in the mix, by user id and stream id only.
         */
        public static class CustomMixAudio implements Parcelable {
            @SerializedName("user_id")
            private String userId;

            private String stream_id;

            /**
             * Same cast precondition as setVideoStream: only RCStreamImpl streams are accepted.
             */
            public void setAudioStream(RCRTCStream stream) {
                userId = ((RCStreamImpl) stream).getUserId();
                stream_id = stream.getStreamId();
            }

            public String getUserId() {
                return userId;
            }

            public String getStreamId() {
                return stream_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userId);
                dest.writeString(stream_id);
            }

            public CustomMixAudio() {
            }

            protected CustomMixAudio(Parcel in) {
                userId = in.readString();
                stream_id = in.readString();
            }

            public static final Creator<CustomMixAudio> CREATOR = new Creator<CustomMixAudio>() {
                @Override
                public CustomMixAudio createFromParcel(Parcel in) {
                    return new CustomMixAudio(in);
                }

                @Override
                public CustomMixAudio[] newArray(int size) {
                    return new CustomMixAudio[size];
                }
            };
        }
    }

    public static class MediaConfig implements Parcelable {
        @SerializedName("video")
        private VideoConfig videoConfig;
        @SerializedName("audio")
        private AudioConfig audioConfig = null;
        private List<CDNPushUrl> cdn = null;

        public MediaConfig() {
        }

        public VideoConfig getVideoConfig() {
            return videoConfig;
        }

        public void setVideoConfig(VideoConfig videoConfig) {
            this.videoConfig = videoConfig;
        }

        public AudioConfig getAudioConfig() {
            return audioConfig;
        }

        public void setAudioConfig(AudioConfig audioConfig) {
            this.audioConfig = audioConfig;
        }

        /**
         * Protected, so outside callers set CDN targets only through the outer class's list
         * constructor.
         */
        protected void setCdn(List<CDNPushUrl> cdn) {
            this.cdn = cdn;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Video, audio, then the CDN list; the Parcel constructor reads them in that order.
            // writeParcelable also records the class name, which is why reading needs a class
            // loader.
            dest.writeParcelable(videoConfig, flags);
            dest.writeParcelable(audioConfig, flags);
            dest.writeTypedList(cdn);
        }

        /**
         * readParcelable returns null where writeParcelable wrote null, so unset video or audio
         * configs stay unset.
         */
        protected MediaConfig(Parcel in) {
            videoConfig = in.readParcelable(VideoConfig.class.getClassLoader());
            audioConfig = in.readParcelable(AudioConfig.class.getClassLoader());
            cdn = in.createTypedArrayList(CDNPushUrl.CREATOR);
        }

        public static final Creator<MediaConfig> CREATOR = new Creator<MediaConfig>() {
            @Override
            public MediaConfig createFromParcel(Parcel in) {
                return new MediaConfig(in);
            }

            @Override
            public MediaConfig[] newArray(int size) {
                return new MediaConfig[size];
            }
        };


        /**
         * 音频相关配置
         */
        public static class AudioConfig implements Parcelable {

            /**
             * 码率
             */
            private int bitrate;

            public AudioConfig() {
            }

            /**
             * The bitrate is stored as given; no range check is done.
             */
            public AudioConfig(int bitrate) {
                this.bitrate = bitrate;
            }

            public int getBitrate() {
                return bitrate;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(bitrate);
            }

            protected AudioConfig(Parcel in) {
                this.bitrate = in.readInt();
            }

            public static final Creator<AudioConfig> CREATOR = new Creator<AudioConfig>() {

                @Override
                public AudioConfig createFromParcel(Parcel source) {
                    return new AudioConfig(source);
                }

                @Override
                public AudioConfig[] newArray(int size) {
                    return new AudioConfig[size];
                }
            };
        }

        /**
         * 视频相关配置
         */
        public static class VideoConfig implements Parcelable {

            /**
             * 大流视频设置
             */
            @SerializedName("normal")
            private VideoLayout videoLayout;

            /**
             * 小流视频设置
             */
            @SerializedName("tiny")
            private VideoLayout tinyVideoLayout;

            /**
             * 设置混音输出的化绘制视频窗口
             */
            @SerializedName("exparams")
            private VideoExtend extend;

            /**
             * 混音背景颜色
             */
            private String backgroundColor;

            public VideoConfig() {

            }

            public VideoLayout getVideoLayout() {
                return videoLayout;
            }

            public void setVideoLayout(VideoLayout videoLayout) {
                this.videoLayout = videoLayout;
            }

            public VideoLayout getTinyVideoLayout() {
                return tinyVideoLayout;
            }

            public void setTinyVideoLayout(VideoLayout tinyVideoLayout) {
                this.tinyVideoLayout = tinyVideoLayout;
            }

            public VideoExtend getExtend() {
                return extend;
            }

            public void setExtend(VideoExtend extend) {
                this.extend = extend;
            }

            /**
             * Rejects any channel outside 0–255 and leaves the old colour in place; e.g. (255,
             * 128, 0) stores "0xff8000" and returns true, while (256, 0, 0) returns false.
             */
            public boolean setBackgroundColor(int red, int green, int blue) {
                if (red < 0 || red > 255) return false;
                if (green < 0 || green > 255) return false;
                if (blue < 0 || blue > 255) return false;
                this.backgroundColor = String.format("0x%02x%02x%02x", red, green, blue);
                return true;
            }

            public boolean setBackgroundColor(int color) {
                // Accepts only 0 to 0xFFFFFF, so a value with any bit above the low 24 set is
                // rejected, whether it turns the int negative or not; e.g. 0x123456 stores
                // "0x123456", while 0xFF123456 is a negative int and returns false.
                if (color < 0 || color > 0x00FFFFFF) return false;
                this.backgroundColor = String.format("0x%06x", color);
                return true;
            }

            /**
             * Null until one of the setters succeeds.
             */
            public String getBackgroundColor() {
                return backgroundColor;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order normal, tiny, extend, background colour must match the Parcel
                // constructor. A null entry is written as null and read back as null.
                dest.writeParcelable(videoLayout, flags);
                dest.writeParcelable(tinyVideoLayout, flags);
                dest.writeParcelable(extend, flags);
                dest.writeString(backgroundColor);
            }

            protected VideoConfig(Parcel in) {
                this.videoLayout = in.readParcelable(VideoLayout.class.getClassLoader());
                this.tinyVideoLayout = in.readParcelable(VideoLayout.class.getClassLoader());
                this.extend = in.readParcelable(VideoExtend.class.getClassLoader());
                this.backgroundColor = in.readString();
            }

            public static final Creator<VideoConfig> CREATOR = new Creator<VideoConfig>() {

                @Override
                public VideoConfig createFromParcel(Parcel source) {
                    return new VideoConfig(source);
                }

                @Override
                public VideoConfig[] newArray(int size) {
                    return new VideoConfig[size];
                }
            };

            /**
             * 视频输出参数
             */
            public static class VideoLayout implements Parcelable {

                /**
                 * 视频的宽度
                 */
                private int width;
                /**
                 * 视频的高度
                 */
                private int height;
                /**
                 * 视频的帧率
                 */
                private int fps;
                /**
                 * 码率
                 */
                private int bitrate;

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public int getFps() {
                    return fps;
                }

                public void setFps(int fps) {
                    this.fps = fps;
                }

                public int getBitrate() {
                    return bitrate;
                }

                public void setBitrate(int bitrate) {
                    this.bitrate = bitrate;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Written as width, height, fps, bitrate, which the Parcel constructor below reads
                 * in the same order.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.width);
                    dest.writeInt(this.height);
                    dest.writeInt(this.fps);
                    dest.writeInt(this.bitrate);
                }

                public VideoLayout() {
                }

                protected VideoLayout(Parcel in) {
                    this.width = in.readInt();
                    this.height = in.readInt();
                    this.fps = in.readInt();
                    this.bitrate = in.readInt();
                }

                public static final Creator<VideoLayout> CREATOR = new Creator<VideoLayout>() {
                    @Override
                    public VideoLayout createFromParcel(Parcel source) {
                        return new VideoLayout(source);
                    }

                    @Override
                    public VideoLayout[] newArray(int size) {
                        return new VideoLayout[size];
                    }
                };
            }

            /**
             * 缩放参数
             */
            public static class VideoExtend implements Parcelable {
                /**
                 * Field initializers run before any constructor body, so renderMode first takes
                 * WHOLE and is then overwritten by the value read from the Parcel.
                 */
                protected VideoExtend(Parcel in) {
                    renderMode = in.readInt();
                }

                public VideoExtend(VideoRenderMode renderMode) {
                    this.renderMode = renderMode.getValue();
                }

                /**
                 * WHOLE applies only if a constructor does not set the field; both constructors
                 * shown set it.
                 */
                private int renderMode = VideoRenderMode.WHOLE.getValue();

                public VideoRenderMode getRenderMode() {
                    // An int that matches no mode maps to WHOLE through VideoRenderMode.valueOf.
                    return VideoRenderMode.valueOf(renderMode);
                }

                public void setRenderMode(VideoRenderMode renderMode) {
                    this.renderMode = renderMode.getValue();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.renderMode);
                }

                public static final Creator<VideoExtend> CREATOR = new Creator<VideoExtend>() {

                    @Override
                    public VideoExtend createFromParcel(Parcel source) {
                        return new VideoExtend(source);
                    }

                    @Override
                    public VideoExtend[] newArray(int size) {
                        return new VideoExtend[size];
                    }
                };
            }
        }

        /**
         * cdn地址
         */
        public static class CDNPushUrl implements Parcelable {
            /**
             * Public and has no annotation, so Gson's default naming uses "pushurl" as the JSON
             * key; it holds whatever string the caller passes, including null.
             */
            public String pushurl;    //cdn推流地址

            public CDNPushUrl(String pushUrl) {
                this.pushurl = pushUrl;
            }

            protected CDNPushUrl(Parcel in) {
                pushurl = in.readString();
            }

            public static final Creator<CDNPushUrl> CREATOR = new Creator<CDNPushUrl>() {
                @Override
                public CDNPushUrl createFromParcel(Parcel in) {
                    return new CDNPushUrl(in);
                }

                @Override
                public CDNPushUrl[] newArray(int size) {
                    return new CDNPushUrl[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(pushurl);
            }
        }
    }

    /**
     * Layout choices sent as ints 1–3; the outer class stores only the int in mode.
     */
    public enum MixLayoutMode {
        /**
         * 自定义布局，关注 ：{@link CustomLayoutList}
         */
        CUSTOM(1),
        /**
         * 悬浮布局
         */
        SUSPENSION(2),
        /**
         * 自适应布局
         */
        ADAPTIVE(3),
        ;

        private int value;

        MixLayoutMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An int overload beside the enum's built-in valueOf(String). Any unmatched int, e.g. 0 or
         * 4, returns SUSPENSION, not null.
         */
        public static MixLayoutMode valueOf(int value) {
            for (MixLayoutMode m : MixLayoutMode.values()) {
                if (value == m.value) {
                    return m;
                }
            }
            return SUSPENSION;
        }
    }

    public enum VideoRenderMode {
        CROP(1),
        WHOLE(2);

        private int value;

        VideoRenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unmatched int such as 0 returns WHOLE, the same default VideoExtend gives its field.
         */
        public static VideoRenderMode valueOf(int value) {
            for (VideoRenderMode vm : VideoRenderMode.values()) {
                if (value == vm.value) {
                    return vm;
                }
            }
            return WHOLE;
        }
    }
}
