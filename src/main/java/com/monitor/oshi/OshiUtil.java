/*
 * Builds a text snapshot with a leading "1" marker line, then three sections separated by carriage
 * returns. The sections hold process names with IDs, disk names, and network interfaces with one
 * address each. Disks and interfaces come through the static hal, so
 * MyHardwareAbstractionLayer.getHardware must have run first. JVM Errors are turned into checked
 * Exceptions.
 */
package com.monitor.oshi;

import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.NetworkIF;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

public class OshiUtil {
	public static String createInfo(SystemInfo si) throws Exception {
		// 机器性能帮助类
		StringBuilder buffer = new StringBuilder(1500);
		try {
			OperatingSystem os = si.getOperatingSystem();
			//首行标记
			buffer.append(1);
			buffer.append("\r");
			// Passing the current process count as the limit asks for all processes, sorted by
			// name ascending.
			List<OSProcess> procs = os.getProcesses(OperatingSystem.ProcessFiltering.ALL_PROCESSES,
						OperatingSystem.ProcessSorting.NAME_ASC, os.getProcessCount());
			for (int i = 0; i < procs.size(); i++) {
				OSProcess p = procs.get(i);
				buffer.append(p.getName());
				buffer.append(" (");
				buffer.append(p.getProcessID());
				// Every entry ends with a comma, the last included, e.g. "init (1),sshd (812),".
				buffer.append("),");
			}
			buffer.append("\r");

			List<HWDiskStore> list = MyHardwareAbstractionLayer.hal.getDiskStores();
			for (int i = 0; i < list.size(); i++) {
				HWDiskStore diskStore = list.get(i);
				buffer.append(diskStore.getName());
				buffer.append(",");
			}
			buffer.append("\r");
			List<NetworkIF> netList = MyHardwareAbstractionLayer.hal.getNetworkIFs();
			NetworkIF netInterface = null;
			if (netList != null && netList.size() > 0) {
				for (int i = 0; i < netList.size(); i++) {
					netInterface = netList.get(i);
					String[] ips = netInterface.getIPv4addr();
					// Prefers the first IPv4 address and falls back to IPv6; interfaces with
					// neither are left out.
					if(ips ==null || ips.length==0) {
						ips = netInterface.getIPv6addr();
						if(ips ==null || ips.length==0) {
							continue;
						}
					}
					buffer.append(netInterface.getName());
					buffer.append(" (");
					buffer.append(ips[0]);
					buffer.append("),");
				}
			}
		} catch (Error e) {
			System.out.println(e.getLocalizedMessage());
			// Only Error is caught here; runtime exceptions pass through unchanged.
			throw new Exception("Error: " + e.getLocalizedMessage());
		}
		return buffer.toString();
	}
}
