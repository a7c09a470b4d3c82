/*
 * Static camera hooks that do nothing: the torch and mode setters are empty, isSupported always
 * returns false and getMode always returns -1.
 */
package com.obbelix.tysx.mistakenote.camera;

import android.content.Context;

public class CameraCompat{

    public static void setTorchEnabled(Context context , boolean enable){
        
    }
    
    public static boolean isSupported(Context context){
        return false;
    }
    
    public static void setCameraMode(Context context, int mode){
        
    }
    
    public static int getMode(Context context){
        return -1;
    }
}
