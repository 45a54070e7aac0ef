/*
 * Robolectric tests that fix AudioUtil's sample arithmetic, its AudioTrack builders, its
 * media-duration lookup and its encoding widths. The pcm and samples helpers turn int sample
 * values into 16-bit native-order bytes and back, so each assertion compares sample values rather
 * than raw bytes. Most tests only call static AudioUtil methods on fresh data. The duration test
 * also registers ShadowMediaPlayer media info and a create listener.
 */
package cn.rongcloud.rtc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {

    /**
     * Packs each value into two bytes, so three samples give a six-byte array; the (short) cast
     * wraps values outside -32768..32767 instead of rejecting them.
     */
    private static byte[] pcm(int... samples) {
        // Native order matches the order samples() decodes with, so the round trip gives back the
        // same values on any host.
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.nativeOrder());
        for (int s : samples) {
            buffer.putShort((short) s);
        }
        return buffer.array();
    }

    /**
     * Switches the given buffer to native order and reads from index 0 over the whole capacity, so
     * the buffer's position never limits what is decoded; an odd trailing byte is dropped by the
     * division.
     */
    private static int[] samples(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        int[] out = new int[buffer.capacity() / 2];
        for (int i = 0; i < out.length; i++) {
            // The absolute getShort leaves the position untouched, so a buffer can be decoded more
            // than once.
            out[i] = buffer.getShort(i * 2);
        }
        return out;
    }

    private static int[] samples(byte[] data) {
        return samples(ByteBuffer.wrap(data));
    }

    @Test
    public void linearToLogMapsVolumeStepsToGain() {
        assertEquals(0f, AudioUtil.linearToLog(0), 0f);
        // A step of 20 gives 0.1 rather than 0.2, so the mapping from volume step to gain is not
        // linear; only the ends, 0 and 100, map to 0 and 1.
        assertEquals(0.1f, AudioUtil.linearToLog(20), 1e-6f);
        assertEquals(1f, AudioUtil.linearToLog(100), 0f);
    }

    @Test
    public void mixingAndAppendingCombineSamplesWithinRange() {
        ByteBuffer mixed = ByteBuffer.wrap(pcm(2000, 20000, -20000));
        // Although the position is 4, the expected values show all three samples changed,
        // including the first one, which lies before the position.
        mixed.position(4);
        AudioUtil.mixAsShort(pcm(1000, 20000, -20000), mixed);
        // 2000 mixed with 1000 gives 2970, not 3000, so the mix is not a plain sum; 20000 + 20000
        // saturates at 32767 and -20000 + -20000 at -32768.
        assertArrayEquals(new int[] {2970, 32767, -32768}, samples(mixed));

        ByteBuffer appended = ByteBuffer.wrap(pcm(100, -100));
        // With gain 0.5 each incoming sample is halved and then added: 100 + 1000 * 0.5 = 600 and
        // -100 + 500 = 400.
        AudioUtil.append(pcm(1000, 1000), 0.5f, appended);
        assertArrayEquals(new int[] {600, 400}, samples(appended));
        ByteBuffer loud = ByteBuffer.wrap(pcm(10000, -10000));
        // 10000 + 30000 = 40000 is above the short range and clamps to 32767; -40000 clamps to
        // -32768.
        AudioUtil.append(pcm(30000, -30000), 1f, loud);
        assertArrayEquals(new int[] {32767, -32768}, samples(loud));

        ByteBuffer bytes = ByteBuffer.wrap(new byte[] {100, -100, 7});
        // Each expected byte equals the mean of the pair: (100 + 100) / 2 = 100, (-100 + -100) / 2
        // = -100 and (7 + 1) / 2 = 4.
        AudioUtil.mixAsByte(new byte[] {100, -100, 1}, bytes);
        assertArrayEquals(new byte[] {100, -100, 4}, bytes.array());
    }

    @Test
    public void volumeIsScaledAndClamped() {
        byte[] bytes = {10, 100, -100};
        // 10 * 2 = 20; 100 * 2 = 200 clamps to 127 and -200 to -128; the array and the buffer
        // overloads must agree.
        AudioUtil.adjustVolumeAsByte(bytes, 2f);
        assertArrayEquals(new byte[] {20, 127, -128}, bytes);
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[] {10, 100, -100});
        AudioUtil.adjustVolumeAsByte(byteBuffer, 2f);
        assertArrayEquals(new byte[] {20, 127, -128}, byteBuffer.array());

        byte[] shorts = pcm(1000, 20000, -20000);
        // 1000 * 2 = 2000, while 40000 and -40000 clamp to 32767 and -32768.
        AudioUtil.adjustVolumeAsShort(shorts, 2f);
        assertArrayEquals(new int[] {2000, 32767, -32768}, samples(shorts));
        ByteBuffer shortBuffer = ByteBuffer.wrap(pcm(1000, 16384, -32768));
        // 16384 * 3 = 49152 clamps to 32767, but -32768 * 3 ends at -32767, whereas the byte[]
        // overload above keeps -32768 for -40000.
        AudioUtil.adjustVolumeAsShort(shortBuffer, 3f);
        assertArrayEquals(new int[] {3000, 32767, -32767}, samples(shortBuffer));

        // At volume 1 the pass is skipped, so even -32768 (which the normalising pass turns into
        // -32767) stays as it is.
        ByteBuffer unchanged = ByteBuffer.wrap(pcm(-32768));
        AudioUtil.adjustVolumeAsShort(unchanged, 1f);
        assertArrayEquals(new int[] {-32768}, samples(unchanged));
    }

    @Test
    public void createsPlayingTracksFromParametersOrMediaFormat() {
        // The voice-call stream must map to USAGE_VOICE_COMMUNICATION, and the track is expected
        // to be already playing when it is returned.
        AudioTrack call = AudioUtil.createAudioTrack(44100, 2, AudioFormat.ENCODING_PCM_16BIT, AudioManager.STREAM_VOICE_CALL);
        assertEquals(44100, call.getSampleRate());
        assertEquals(2, call.getChannelCount());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, call.getPlayState());
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, call.getAudioAttributes().getUsage());

        // The format carries no encoding key, so 16-bit PCM is the expected default; STREAM_MUSIC
        // maps to USAGE_MEDIA.
        AudioTrack music = AudioUtil.createAudioTrack(MediaFormat.createAudioFormat("audio/raw", 16000, 1), AudioManager.STREAM_MUSIC);
        assertEquals(16000, music.getSampleRate());
        assertEquals(1, music.getChannelCount());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, music.getAudioFormat());
        assertEquals(AudioAttributes.USAGE_MEDIA, music.getAudioAttributes().getUsage());

        MediaFormat noChannels = new MediaFormat();
        noChannels.setInteger(MediaFormat.KEY_SAMPLE_RATE, 16000);
        // A format lacking either the channel count or the sample rate gives null rather than an
        // exception.
        assertNull(AudioUtil.createAudioTrack(noChannels, AudioManager.STREAM_MUSIC));
        MediaFormat noRate = new MediaFormat();
        noRate.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        assertNull(AudioUtil.createAudioTrack(noRate, AudioManager.STREAM_MUSIC));
    }

    @Test
    public void durationComesFromThePlayerOrIsMinusOneOnIoError() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects the shadow of every MediaPlayer created, so the test can count the
        // players and check how each one ended.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // MediaInfo(4321, 0) sets a duration of 4321 ms and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(4321, 0));
        assertEquals(4321, AudioUtil.durationOfMediaFile("/sdcard/song.mp3"));
        // Preparing this path throws the IOException, which must be turned into -1 and not
        // propagated.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/missing.mp3"), new IOException("no such file"));
        assertEquals(-1, AudioUtil.durationOfMediaFile("/sdcard/missing.mp3"));
        // One player per call, each in END, the state ShadowMediaPlayer enters on release(), so
        // the player is released on the error path as well as on success.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void bytesPerSampleKnowsOnlyPcmFormats() {
        assertEquals(2, AudioUtil.bytesPerSample(AudioFormat.ENCODING_PCM_16BIT));
        assertEquals(1, AudioUtil.bytesPerSample(AudioFormat.ENCODING_PCM_8BIT));
        assertEquals(4, AudioUtil.bytesPerSample(AudioFormat.ENCODING_PCM_FLOAT));
        // Any encoding other than the three PCM widths, such as MP3, must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AudioUtil.bytesPerSample(AudioFormat.ENCODING_MP3));
    }
}
