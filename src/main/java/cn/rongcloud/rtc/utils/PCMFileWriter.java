/*
 * Declares no fields or methods and holds no state.
 */
package cn.rongcloud.rtc.utils;

public class PCMFileWriter {
}
