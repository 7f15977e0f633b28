package com.priretec.remotelib;

import android.content.Context;

import com.priretec.remotelib.aclib.AcProtoInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class ARControl {
    private Context ctx;
    private AuControl irda;
    private boolean remoTypeARA; // getRemoType() == 2 이면 true (ARA)
    private DBremote dbRemote;
    private RemoteProtocol remoteProtocol;

    public ARControl(Context context) {
        ctx = context;
        irda = new AuControl(context); // IRDA
        remoteProtocol = new RemoteProtocol(); // 리모콘 프로토콜 생성
    }

    /**
     * Each call replaces the database. Until the first call, every lookup below returns null.
     */
    public void setDatabase(String filename) {
        dbRemote = new DBremote(ctx, filename); // DBremote 생성
        if (dbRemote.getRemoType() == 2)
            remoTypeARA = true;
        else
            remoTypeARA = false;
    }

    public ArrayList<Brand> getBrandList(int category) {
        if (dbRemote == null) // db가 생성되었는지 확인하다.
            return null;
        return dbRemote.getBrandListFromDB(category); // 브랜드의 리스트를 돌려준다.
    }

    public int[] getModelIdList(int brandId) {
        if (dbRemote == null)
            return null;
        return dbRemote.getModelListFromDB(brandId); // int 모델의 ID 리스트를 돌려준다.
    }

    public Brand getBrand(int brandId) {
        if (dbRemote == null)
            return null;
        return dbRemote.getBrandFromDB(brandId); // 브랜드의 ID번호를 이용하여 브랜드 정보를 돌려준다.
    }

    public DeviceModel getModel(int modelId) {
        if (dbRemote == null)
            return null;
        return dbRemote.getDeviceModelFromDB(modelId); // 모델의 ID번호를 이용하여 모델의 정보를 돌려준다.
    }

    public String getFunctionName(int fid) {
        if (dbRemote == null)
            return null;
        return dbRemote.getFunctionNameFromDB(fid); // 기능 ID번호를 이용하여 기능 이름을 돌려준다.
    }

    public void setSignalMode(int mode) {
        if (irda != null)
            irda.setSignalMode(mode);
    }

    // 적외선 송출
    public void sendIR(DeviceModel cmodel, int fid) {
        // A press during an ongoing send, which lasts up to about two seconds, is dropped, not
        // queued.
        if (irda.isSending)
            return; // 적외선을 보내고 있으면 다시 적외선을 전송하지 않는다.

        int pr = cmodel.md.protocol;

        if (AirconProtocol.isAcProtocol(pr)) {
            AcProtoInterface ac = AirconProtocol.getAcDevice(cmodel, pr); // Ac
            // protocol
            // 가져오기.
            if (ac != null) {
                // Created once and kept on the model, so temperature and mode carry over between
                // presses. It starts at 25 degrees in cool mode.
                if (cmodel.airParam == null)
                    cmodel.airParam = new AirconProtocol.AirconParam(); // 에어콘 파라매터
                // 설정

                int[] data = new int[40]; // 40개 int 배열을 만든다.

                for (int i = 0; i < 40; i++)
                    data[i] = 0;

                int cnt = ac.get_data(cmodel, data, cmodel.airParam, fid); // ac의
                // protocol에서 해당
                // protocol에
                // 데이터를 설정한다.
                int[] acdata = Arrays.copyOfRange(data, 1, cnt);

                try {
                    byte[] byFramed = remoteProtocol.getProtocol(pr)
                            .frameIndex(38000, acdata);

                    irda.send(byFramed, true);

                } catch (Exception e) {
                }
            }
        } else {
            KeyData kData = cmodel.md.keyDataFromFid(fid);

            if (kData != null) {
                // The first stored byte is a flag, and a positive value means a raw signal. Byte
                // is signed, so 0x80 to 0xFF count as not raw. At least one byte is required.
                byte flag = kData.data[0];
                byte[] data = new byte[kData.data.length - 1];
                for (int i = 0; i < data.length; i++)
                    data[i] = kData.data[i + 1];
                irda.send(data, (flag > 0));
            }
        }
    }

    // 바이트 버퍼를 그대로 전송함.
    public void sendIR(byte[] buff) {
        irda.send(buff, true);
    }

    public void stopIR() {
        irda.stop();
    }

}
