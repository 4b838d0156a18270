// Stand-in for an ad-network request SDK (not rebuilt here): the result item type, never filled.
package com.fare.client;

public class TrainInfo {
}
