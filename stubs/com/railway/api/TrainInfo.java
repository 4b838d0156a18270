// Stand-in for an ad-network request SDK (not rebuilt here): the result item type, never filled.
package com.railway.api;

public class TrainInfo {
}
