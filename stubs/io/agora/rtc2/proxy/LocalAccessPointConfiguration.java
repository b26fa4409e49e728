// Stand-in for the Agora RTC SDK (native engine): private-cloud access point; the stand-in always uses its local channel.
package io.agora.rtc2.proxy;

public class LocalAccessPointConfiguration {
}
