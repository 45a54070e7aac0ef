package cn.rongcloud.rtc.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import cn.rongcloud.rtc.core.RongAudioRecord;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records on one background thread and hands each read, a 10 ms chunk, to the listener until
 * stopRecord is called.
 */
public class AudioRecordUtil {

    public static final int MAX_PACKAGE_SIZE = 4096;

    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 1000 / 10 = 100 reads per second, so each read covers 10 ms of audio.
     */
    public static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

    private RongAudioRecord mAudioRecord;
    private RecordListener mRecordListener;
    private int mAudioSource;
    private int mSampleRate;
    private int mChannel;
    private int mAudioFormat;
    private int mBufferSizeInBytes;
    private volatile boolean mIsStarted = false;
    private ExecutorService mThreadPool;
    private Context mContext;
    private ByteBuffer byteBuffer;

    public AudioRecordUtil(Context context, int audioSource, int sampleRate, int channel, int audioFormat) {
        mAudioSource = audioSource;
        mSampleRate = sampleRate;
        mChannel = channel;
        mAudioFormat = audioFormat;
        mThreadPool = Executors.newFixedThreadPool(1);
        mContext = context;


        // Twice the platform minimum, giving the recorder headroom beyond the smallest workable
        // buffer.
        mBufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate,
                mChannel, mAudioFormat) * 2;

        // Samples per 10 ms read. For example, 48000 Hz gives 480, and with stereo 16-bit input
        // (one bit per channel in the mask, times 2 bytes, equal to 4) the buffer is 1920 bytes.
        int samplesPerRead = mSampleRate / BUFFERS_PER_SECOND;
        int bytesPerFrame = Integer.bitCount(mChannel) * getBytesPerSample(mAudioFormat);
        // Allocated once and reused by every read, so its contents are overwritten on each loop
        // pass.
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * samplesPerRead);


        createAudioRecord();
    }

    public void setRecordListener(RecordListener onRecordListener) {
        this.mRecordListener = onRecordListener;
    }

    private void createAudioRecord() {
        // getAudioManager returns null when the context is null.
        mAudioRecord = new RongAudioRecord(getAudioManager(mContext), null);
        mAudioRecord.enableCheckoutThread(false);
        mAudioRecord.init(mAudioSource, mSampleRate, mChannel, mAudioFormat, mBufferSizeInBytes);
    }

    private AudioManager getAudioManager(Context context) {
        if (context == null)
            return null;
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Any format not listed throws, so the constructor fails before any recorder is created.
     */
    private static int getBytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_IEC61937:
            case AudioFormat.ENCODING_DEFAULT:
                return 2;
            default:
                throw new IllegalArgumentException("Bad audio format " + audioFormat);
        }
    }


    /**
     * The single-thread pool runs starts one after another. The loop keeps this thread busy until
     * stopRecord clears mIsStarted.
     */
    public void startRecord() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                mIsStarted = true;
                RongAudioRecord audioRecord = mAudioRecord;
                if (null != audioRecord) {
                    audioRecord.start();
                    // If the first start did not reach the recording state, the recorder is
                    // released, rebuilt and started once more, with no further check.
                    if (!audioRecord.isRecording()) {
                        audioRecord.release();
                        createAudioRecord();
                        // createAudioRecord replaced the field, so the local copy must be
                        // refreshed.
                        audioRecord = mAudioRecord;
                        audioRecord.start();
                    }

                    // 读取数据
                    int readSize;
                    byte[] temp;
                    while (mIsStarted) {
                        int byteCount = byteBuffer.capacity();

                        readSize = audioRecord.read(byteBuffer, byteCount);
                        // A failed read ends the loop; a short one hands on only what it read.
                        if (readSize <= 0) {
                            break;
                        }
                        byteCount = readSize;
                        // A direct buffer has no backing array: copy its bytes out.
                        byte[] s = new byte[byteCount];
                        for (int i=0;i<byteCount;i++) {
                            s[i] = byteBuffer.get(i);
                        }
                        boolean silence = true;
                        for (int i=0;i<s.length;i++) {
                            if (s[i] != 0) {
                                silence = false;
                            }
                        }
                        FinLog.e("audiorecord", "readSize=" + readSize + ", silence=" + silence);

                        // A fresh array per chunk lets the listener keep the bytes after the
                        // shared buffer is overwritten by the next read.
                        temp = new byte[byteCount];

                        System.arraycopy(s, 0, temp, 0, byteCount);

                        // The listener is read once so that a concurrent stopRecord nulling it
                        // cannot cause a null dereference between the check and the call.
                        RecordListener listener = mRecordListener;
                        if (listener != null) {
                            listener.onRecordBytes(temp, byteCount);
                        }
                    }
                }
            }
        });
    }

    /**
     * The flag is cleared first, so the loop ends after its current read. The field is nulled
     * before release so later calls see no recorder. The pool is shut down, so its thread ends with
     * the loop and the instance cannot be started again.
     */
    public void stopRecord() {
        mIsStarted = false;
        mRecordListener = null;
        mThreadPool.shutdown();

        RongAudioRecord audioRecord = mAudioRecord;
        mAudioRecord = null;
        if (null != audioRecord) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    public interface RecordListener {
        void onRecordBytes(byte[] bytes, int length);
    }

}
