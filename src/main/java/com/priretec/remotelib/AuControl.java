/*
 * Sends an IR frame through native SendIR on a background thread. send raises the music stream to
 * full volume and ignores calls while isSending is true. Otherwise it starts a thread that
 * transmits, waits until stop is called or about two seconds pass, then calls SendIR again with a
 * null frame and clears isSending.
 */
package com.priretec.remotelib;

import android.content.Context;
import android.media.AudioManager;

import java.util.Date;

public class AuControl {
    
    static {
        // The static block loads the native library when the class initializes, before any SendIR
        // call.
        System.loadLibrary("raonara-jni");
    }
    
    private boolean isStop;
    public boolean isSending;
    Context ctx;
    public AuControl(Context context){
        ctx = context;
    }
    
    private void setVolumeToMax(){
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
            am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }
    private int signalMode = 0;
    
    public void setSignalMode(int mode) {
        this.signalMode = mode;
    }
    
    Date lastTime = new Date();
    
    /**
     * Returns 1 when more than 4000 ms have passed since the previous call, or since construction
     * for the first call; it always moves lastTime to now, and abs also covers a clock set
     * backwards.
     */
    private int needWakeUp() {
        Date now = new Date();
        long safeTime = 1000 * 4;// 4초
        long dif = now.getTime() - lastTime.getTime();
        
        lastTime = now;
        return Math.abs(dif) > safeTime ? 1 : 0;
    }
    
    /**
     * The raw flag is inverted into isEn, and the volume is raised even when the call is ignored
     * as busy.
     */
    public void send(byte[] buffer, boolean isRawIrSignal) {
        setVolumeToMax();
        if (!isSending) {
            isSending = true;
            isStop = false;
            this.sendSignal(!isRawIrSignal, buffer, buffer.length, needWakeUp());
        }
    }
    
    public void stop() {
        this.isStop = true;
    }
    
    Thread threadPcm;
    
    /** 별도 스레드에서 신호를 보내고, 최대 약 2초 대기 후 송출을 멈춘다.
     * @param isEn raw 신호가 아닐 때 true
     * @param frame 신호(데이터)
     * @param size 신호(데이터) 의 배열수
     * @param wakeUp wake-up 값 (마지막 송출 후 4초가 지났으면 1, 아니면 0)
     */
    private void sendSignal(final boolean isEn, final byte[] frame, final int size, final int wakeUp) {
        
        threadPcm = new Thread() {
            public void run() {
                int i = 0;
                Util.logi("Start : " + System.currentTimeMillis() % 10000);
                SendIR(isEn, frame, size, true, 100000, signalMode, wakeUp);
                Util.logi("End Start : " + System.currentTimeMillis() % 10000);
                
                Util.logi("-----");
                try {
                    // isStop is checked before each 100 ms sleep, and the loop ends once ++i
                    // passes 20, so the wait is at most 21 sleeps, about 2.1 s; an interrupt skips
                    // to the stop call.
                    do {
                        if (isStop)
                            break;
                        sleep(100);
                    } while (++i <= 20);
                } catch (Exception e) {
                }
                
                Util.logi("Stop : " + System.currentTimeMillis() % 10000);
                // The null, zero-size call ends the transmission; isSending is cleared only
                // afterwards, so a new send cannot overlap it.
                SendIR(false, null, 0, false, 0, 0, 0); // stop
                Util.logi("End : " + System.currentTimeMillis() % 10000);
                Util.logi("------------------------------");
                isSending = false;
            }
        };
        threadPcm.start();
    }
    
    
    // 네이티브 라이브러리의 적외선 신호 송출
    public native int SendIR(boolean isRawCodeStream, byte[] frame, int size, boolean isEncode, int timeout, int signalMode, int isWakeUp);
    
}
