/*
 * Lazily created singleton holding API_HOST, which the private constructor sets once and never
 * changes.
 */
package com.zalrivan.juyouai.newedition.netconnect;

public class URLConst {
    private static URLConst instance;
    private URLConst(){
        this.API_HOST = "";
    }
    public final String API_HOST;

    public static URLConst getInstance(){
        if(instance == null){
            instance = new URLConst();
        }
        return instance;
    }
}
