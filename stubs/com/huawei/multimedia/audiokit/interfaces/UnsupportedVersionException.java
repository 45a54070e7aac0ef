// Stand-in for the Huawei audio kit's exception for a kit service too old for a call.
package com.huawei.multimedia.audiokit.interfaces;

public class UnsupportedVersionException extends Exception {
}
