/*
 * Prints a one-off report for the machine and the current process, using the JVM-wide SystemInfo
 * and a MyHardwareAbstractionLayer that is filled from it first. The text report from OshiUtil
 * comes first, then CPU, memory, the disk named by args[0], the interface named by args[1] and
 * swap. Last come three deltas, each taken from an earlier snapshot and a later one: own CPU load,
 * major faults and receive drops.
 */
package com.monitor.oshi;

import oshi.SystemInfo;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.NetworkIF;
import oshi.software.os.OSProcess;

/**
 * Runs every job once; the arguments are a disk name and an interface name.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		SystemInfo si = new SystemInfo();
		MyHardwareAbstractionLayer myHal = new MyHardwareAbstractionLayer();
		// Filled before any of the getters below are called.
		myHal.getHardware(si);
		// The report's sections are separated by carriage returns, so each one is turned into a
		// line break to print on its own line.
		System.out.println(OshiUtil.createInfo(si).replace("\r", "\n"));
		System.out.println("CPUs: " + myHal.getCPUNum() + ", " + myHal.getCentralProcessor().getProcessorIdentifier().getName());
		GlobalMemory memory = myHal.getMemory();
		System.out.println("Memory: " + memory.getTotal() + " total, " + memory.getAvailable() + " available");
		HWDiskStore disk = myHal.getHWDiskStore(args[0]);
		System.out.println("Disk: " + disk.getName() + ", " + disk.getSize() + " bytes, " + disk.getReads() + " reads");
		NetworkIF lastNetInterface = myHal.getNetworkIFs(args[1]);
		System.out.println("Interface: " + lastNetInterface.getName() + ", " + lastNetInterface.getBytesRecv() + " bytes received");
		MyVirtualMemory vm = myHal.getVirtualMemory();
		System.out.println("Swap: " + vm.getSwapTotal() + " total, " + vm.getSwapUsed() + " used, " + vm.getSwapPagesIn() + " pages in, " + vm.getSwapPagesOut() + " pages out");
		OSProcess lastProcess = si.getOperatingSystem().getCurrentProcess();
		// Keeps one core busy for about a second between the two process snapshots, so the CPU
		// load measured between them is clearly above zero; the square root only gives the loop
		// work to do.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			Math.sqrt(end);
		}
		OSProcess process = si.getOperatingSystem().getCurrentProcess();
		System.out.println("Own CPU load: " + myHal.getProcessCpuLoadBetweenTicks(process, lastProcess));
		System.out.println("Own major faults: " + myHal.getMajorFaults(process));
		// A fresh lookup is passed as the newer interface and the earlier one as the older; with
		// 120 and 100 drops the result is 20.
		System.out.println("Receive drops: " + myHal.getRxDropped(myHal.getNetworkIFs(args[1]), lastNetInterface));
	}
}
