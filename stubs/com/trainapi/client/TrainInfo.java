// Stand-in for an ad-network request SDK (not rebuilt here): the result item type, never filled.
package com.trainapi.client;

public class TrainInfo {
}
