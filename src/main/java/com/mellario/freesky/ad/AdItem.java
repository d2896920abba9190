/*
 * Holds one ad as a plain mutable record; a blank instance has advID 0 and weight 0, which AdData
 * treats as an empty slot.
 */
package com.mellario.freesky.ad;

/**
 * 广告项。
 * 
 */
final class AdItem {
    public String adUrl;
    public int advID;
    public String appDesc;
    public int appID;
    public String advWord;
    public byte index;
    public byte weight;
    public byte priority;
    public byte charge;
    public byte[] picData;
}
