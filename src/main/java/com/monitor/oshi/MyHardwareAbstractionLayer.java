/*
 * Wraps the OSHI hardware layer, kept in a static field so other classes in this package can reach
 * it. getHardware must run first with a SystemInfo. Until then every other method here,
 * MyVirtualMemory's constructor and OshiUtil.createInfo dereference a null field. Disk and network
 * lookups scan the live lists by case-insensitive name and return null when nothing matches. The
 * delta helpers compare a current snapshot against an earlier one.
 */
package com.monitor.oshi;

import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.software.os.OSProcess;

public class MyHardwareAbstractionLayer {
	/**
	 * Shared by all instances; each call to getHardware replaces it for everyone.
	 */
	public static HardwareAbstractionLayer hal;
	//HAL储存在系统信息当中
	public void getHardware(SystemInfo si) {
		hal = si.getHardware();
	}
	//中央处理单元处理器
	public CentralProcessor getCentralProcessor() {
		return hal.getProcessor();
	}
	//磁盘
	public HWDiskStore getHWDiskStore(String name) {
		List<HWDiskStore> list = hal.getDiskStores();
		HWDiskStore hwDiskStore = null;
		for(int i = 0; i < list.size();i++) {
			hwDiskStore = list.get(i);
			// Returns the first match, so a duplicate name after it is never reached.
			if(hwDiskStore.getName().equalsIgnoreCase(name)) {
				return hwDiskStore;
			}
		}
		return null;
	}
	//内存
	public GlobalMemory getMemory() {
		return hal.getMemory();
	}
	
	public NetworkIF getNetworkIFs(String name) {
		List<NetworkIF> netList = hal.getNetworkIFs();
		NetworkIF netInterface = null;
		if(netList!=null && netList.size()>0) {
			for(int i=0;i<netList.size();i++) {
				netInterface = netList.get(i);
				if(netInterface.getName().equalsIgnoreCase(name)) {
					return netInterface;
				}
			}
		}
		return null;
	}
	
	public long getRxDropped(NetworkIF netInterface, NetworkIF lastNetInterface) {
		// Both counters are cumulative, so the current value minus the earlier one gives drops in
		// the interval, e.g. 150 - 120 = 30.
		return netInterface.getInDrops() - lastNetInterface.getInDrops();
	}
	
	public int getCPUNum() {
		// Logical count, so hyperthreaded cores count more than once.
		return hal.getProcessor().getLogicalProcessorCount();
	}
	
	public double getProcessCpuLoadBetweenTicks(OSProcess process, OSProcess lastProcess) {
		return process.getProcessCpuLoadBetweenTicks(lastProcess);
	}
	
	public long getMajorFaults(OSProcess process) {
		return process.getMajorFaults();
	}
	
	public MyVirtualMemory getVirtualMemory() {
		// A new wrapper each call, bound to whatever hal holds at that moment.
		return new MyVirtualMemory();
	}
}
