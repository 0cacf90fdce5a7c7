// Stand-in for AppLovin's internal communicator message; compile only.
package com.applovin.impl.communicator;

public class CommunicatorMessageImpl {
}
