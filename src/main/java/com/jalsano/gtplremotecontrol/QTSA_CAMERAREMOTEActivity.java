package com.jalsano.gtplremotecontrol;

/** The camera remote: the DVD remote's behaviour on the camera's buttons. */
public class QTSA_CAMERAREMOTEActivity extends QTSA_DVDREMOTEActivity {

    @Override
    int layoutId() {
        return R.layout.qtsa_activity_cameraremote;
    }
}
