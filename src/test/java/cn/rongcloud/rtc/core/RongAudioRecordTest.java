/*
 * Tests RongAudioRecord and AudioRecordUtil against a fake microphone installed through
 * ShadowAudioRecord. Each read of the fake counts itself, asks answer how many bytes to deliver,
 * waits 10 ms and fills that many bytes with SAMPLE. lastRead keeps the recorder the fake last
 * served, so tests can tell whether a switch built a new recorder or none was read at all. The
 * tests cover start and stop, reads while stopped or with the microphone off, probe frames,
 * rebuilding on source and gaming switches, noise suppression by earphone state, the engine-thread
 * check, and the chunk loop of AudioRecordUtil.
 */
package cn.rongcloud.rtc.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AudioEffect;
import android.os.Handler;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.recordcallback.RecordCallBackManger;
import cn.rongcloud.rtc.utils.AudioRecordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class RongAudioRecordTest {
    private static final int RATE = 48000;
    /**
     * One 10 ms frame of 16-bit mono: 48000 / 100 = 480 samples × 2 bytes = 960 bytes.
     */
    private static final int FRAME = RATE / 100 * 2;
    private static final short SAMPLE = 1000;

    private AudioManager audioManager;
    private RongAudioRecord record;
    private volatile AudioRecord lastRead;
    /** What the microphone's next read answers for a request of this many bytes. */
    private volatile IntUnaryOperator answer = size -> size;
    private final AtomicInteger reads = new AtomicInteger();

    @Before
    public void setUp() {
        audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A microphone: every read waits 10 ms and delivers samples of SAMPLE.
        ShadowAudioRecord.setSourceProvider(audioRecord -> {
            lastRead = audioRecord;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                    reads.incrementAndGet();
                    int read = answer.applyAsInt(sizeInBytes);
                    // A negative answer goes back as the error code, with nothing filled and no
                    // wait.
                    if (read < 0) {
                        return read;
                    }
                    sleep(10);
                    // Native order matches firstSample, so the first sample reads back as SAMPLE
                    // on any host.
                    buffer.order(ByteOrder.nativeOrder());
                    for (int i = 0; i < read / 2; i++) {
                        buffer.putShort(SAMPLE);
                    }
                    return read;
                }
            };
        });
        record = new RongAudioRecord(audioManager, new RecordCallBackManger(audioManager));
        // The thread check is off so the tests can call from the test thread; one test turns it on
        // to check the engine thread.
        record.enableCheckoutThread(false);
    }

    @After
    public void tearDown() {
        record.enableCheckoutThread(false);
        record.release();
        // One test maps HUAWEIEAR on the engine singleton; removing it keeps that mapping from
        // reaching other tests.
        RTCEngineImpl.getInstance().removeAudioSource(RTCEngineImpl.EAudioSource.HUAWEIEAR);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void init() {
        // The buffer size is FRAME × 4 = 3840 bytes, yet the read size asserted later is one
        // FRAME.
        record.init(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, FRAME * 4);
    }

    private byte[] read() {
        // The buffer is sized to getReadSizeInBytes, which follows the current rate (960 at
        // 48000), and read must fill all of it.
        ByteBuffer buffer = ByteBuffer.allocateDirect(record.getReadSizeInBytes());
        assertEquals(buffer.capacity(), record.read(buffer, buffer.capacity()));
        byte[] bytes = new byte[buffer.capacity()];
        // Absolute get(i) copies every byte whatever position read left the buffer at.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = buffer.get(i);
        }
        return bytes;
    }

    private static short firstSample(byte[] frame) {
        return ByteBuffer.wrap(frame).order(ByteOrder.nativeOrder()).getShort(0);
    }

    @Test
    public void recordsUntilStoppedThenReadsPacedSilence() {
        init();
        assertTrue(record.isInitialized());
        assertEquals(FRAME, record.getReadSizeInBytes());
        assertFalse(record.isRecording());
        record.start();
        assertTrue(record.isRecording());
        assertEquals(SAMPLE, firstSample(read()));

        record.stop();
        assertFalse(record.isRecording());
        // Not recording: each read still reports a full frame, leaves the buffer silent and
        // takes the frame's real 10 ms.
        long start = System.nanoTime();
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(new byte[FRAME], read());
        }
        // Five 10 ms reads take at least 50 ms; checking for 40 leaves room for timer coarseness
        // while still failing if reads return at once.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40));

        record.release();
        assertFalse(record.isInitialized());
        assertFalse(record.isRecording());
    }

    @Test
    public void microphoneOffReadsPacedSilenceWithoutARecorder() {
        RTCEngineImpl.getInstance().setMicrophoneEnabled(false);
        try {
            init();
            record.start();
            assertTrue(record.isRecording());
            long start = System.nanoTime();
            for (int i = 0; i < 5; i++) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(FRAME);
                assertEquals(FRAME, record.read(buffer, FRAME));
                // Checks a sample from the middle of the frame is silent.
                assertEquals(0, buffer.getShort(FRAME / 2));
            }
            assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(40));
            // The fake's source was never asked for data, so with the microphone off no recorder
            // was read. The finally turns the microphone back on because the engine singleton
            // keeps the setting across tests.
            assertEquals(null, lastRead);
        } finally {
            RTCEngineImpl.getInstance().setMicrophoneEnabled(true);
        }
    }

    @Test
    public void probeModeHandsOutThreeGeneratedFramesInTurn() {
        init();
        record.enableRTCProbe(true);
        record.start();
        assertTrue(record.isRecording());
        // Four reads: the first is not silent, the second differs from it and the fourth equals
        // it, so three generated frames repeat in turn.
        byte[][] frames = {read(), read(), read(), read()};
        assertFalse(Arrays.equals(new byte[FRAME], frames[0]));
        assertFalse(Arrays.equals(frames[0], frames[1]));
        assertArrayEquals(frames[0], frames[3]);
    }

    @Test
    public void switchesRebuildTheRecorderOnlyWhenSomethingDiffers() {
        init();
        record.start();
        read();
        AudioRecord first = lastRead;
        // With no source mapping added, nothing differs, so the same recorder keeps serving reads.
        record.switchAudioSource();
        read();
        assertSame(first, lastRead);

        // Mapping HUAWEIEAR to MIC makes the switch choose MIC. A new recorder is built and
        // recording, and the old one is released to STATE_UNINITIALIZED.
        RTCEngineImpl.getInstance().addAudioSource(RTCEngineImpl.EAudioSource.HUAWEIEAR, MediaRecorder.AudioSource.MIC);
        record.switchAudioSource();
        read();
        AudioRecord mic = lastRead;
        assertNotSame(first, mic);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, first.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, mic.getRecordingState());

        // The gaming switch rebuilds the recorder at the engine's scenario rate in mono, and the
        // read size follows that rate (rate / 100 × 2). A second call with nothing changed keeps
        // the same recorder.
        int gamingRate = RTCEngineImpl.getInstance().getAudioScenarioSample();
        record.switchGamingRecord();
        read();
        AudioRecord gaming = lastRead;
        assertNotSame(mic, gaming);
        assertEquals(gamingRate, gaming.getSampleRate());
        assertEquals(1, gaming.getChannelCount());
        assertEquals(gamingRate / 100 * 2, record.getReadSizeInBytes());
        record.switchGamingRecord();
        read();
        assertSame(gaming, lastRead);
    }

    @Test
    @Config(shadows = SessionEffectShadow.class)
    public void earphoneStateSwitchesNoiseSuppression() {
        // Registers pre-processing descriptors so that the NS and AEC effect types are reported as
        // available.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_NS.toString(),
                "00000000-0000-0000-0000-000000000001", AudioEffect.EFFECT_PRE_PROCESSING, "ns", "test"));
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(),
                "00000000-0000-0000-0000-000000000002", AudioEffect.EFFECT_PRE_PROCESSING, "aec", "test"));
        init();
        // Echo cancellation is on from init, and noise suppression is on only while
        // setEarphoneState is false. release frees every live effect.
        assertEquals(Arrays.asList("AcousticEchoCanceler"), enabledEffects());
        record.setEarphoneState(false);
        assertEquals(Arrays.asList("AcousticEchoCanceler", "NoiseSuppressor"), enabledEffects());
        record.setEarphoneState(true);
        assertEquals(Arrays.asList("AcousticEchoCanceler"), enabledEffects());
        record.release();
        assertTrue(SessionEffectShadow.live.isEmpty());
    }

    /** ShadowAudioEffect's setup has an older signature than SDK 35's, so this one keeps the live effects. */
    @Implements(AudioEffect.class)
    public static class SessionEffectShadow extends ShadowAudioEffect {
        static final List<AudioEffect> live = new CopyOnWriteArrayList<>();
        @RealObject
        private AudioEffect effect;

        /**
         * Replaces the native setup: it records the effect as live and reports success, and
         * native_release removes it, so live lists exactly the effects not yet released.
         */
        @Implementation
        protected int native_setup(Object self, String type, String uuid, int priority, int session, int deviceType,
                String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
            live.add(effect);
            return AudioEffect.SUCCESS;
        }

        @Implementation
        @Override
        protected void native_release() {
            live.remove(effect);
        }
    }

    private static List<String> enabledEffects() {
        List<String> names = new ArrayList<>();
        for (AudioEffect effect : SessionEffectShadow.live) {
            if (effect.getEnabled()) {
                names.add(effect.getClass().getSimpleName());
            }
        }
        // Sorted by name so the order of effect creation does not matter to the asserts.
        names.sort(null);
        return names;
    }

    @Test
    public void threadCheckAllowsOnlyTheEngineThreadWhenOn() throws Exception {
        record.enableCheckoutThread(true);
        // With the check on, init from the test thread throws IllegalStateException. Posted to the
        // engine thread's looper it passes and recording starts; the latch waits up to 5 s for
        // that.
        assertThrows(IllegalStateException.class, this::init);
        CountDownLatch done = new CountDownLatch(1);
        new Handler(RTCEngineImpl.getInstance().getEngineThread().getLooper()).post(() -> {
            init();
            record.start();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(record.isRecording());
    }

    @Test
    public void recordUtilHandsOutTenMillisecondChunksUntilStopped() throws Exception {
        List<byte[]> chunks = new CopyOnWriteArrayList<>();
        AudioRecordUtil util = new AudioRecordUtil(RuntimeEnvironment.getApplication(),
                MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        util.setRecordListener((bytes, length) -> chunks.add(bytes));
        util.startRecord();
        // Polls up to 2000 × 10 ms, about 20 s, until three chunks have arrived.
        for (int i = 0; i < 2000 && chunks.size() < 3; i++) {
            sleep(10);
        }
        util.stopRecord();
        // The 50 ms after stopRecord lets a read in progress finish; the count taken then must not
        // grow over the next 50 ms.
        sleep(50);
        int count = chunks.size();
        assertTrue(count >= 3);
        for (byte[] chunk : chunks) {
            // Each chunk is one 10 ms frame of 960 bytes starting with SAMPLE.
            assertEquals(FRAME, chunk.length);
            assertEquals(SAMPLE, firstSample(chunk));
        }
        sleep(50);
        assertEquals(count, chunks.size());

        // A short read hands on only the bytes read; a failed one ends the loop instead of
        // spinning on the recorder.
        chunks.clear();
        // The fake now delivers half a frame, 480 bytes, and the chunk handed on has just that
        // length.
        answer = size -> size / 2;
        util = new AudioRecordUtil(RuntimeEnvironment.getApplication(),
                MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        util.setRecordListener((bytes, length) -> chunks.add(bytes));
        util.startRecord();
        for (int i = 0; i < 2000 && chunks.isEmpty(); i++) {
            sleep(10);
        }
        assertEquals(FRAME / 2, chunks.get(0).length);
        // The first 100 ms lets the loop meet the error. With the counters then cleared, a second
        // 100 ms shows no further reads and no chunks.
        answer = size -> AudioRecord.ERROR_INVALID_OPERATION;
        sleep(100);
        chunks.clear();
        reads.set(0);
        sleep(100);
        assertEquals(0, reads.get());
        assertTrue(chunks.isEmpty());
        util.stopRecord();
    }
}
