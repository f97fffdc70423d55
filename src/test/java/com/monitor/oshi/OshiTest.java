/*
 * Checks MyHardwareAbstractionLayer and OshiUtil against the live Linux machine, reading /proc
 * files for the expected numbers. Where the machine cannot give a fixed answer, JDK dynamic
 * proxies stand in for the HardwareAbstractionLayer and NetworkIF interfaces. Those tests assign
 * the static MyHardwareAbstractionLayer.hal, which is shared across the class, while one
 * SystemInfo serves every test. Before each test, getHardware is called again on a new myHal.
 */
package com.monitor.oshi;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.software.os.OSProcess;

public class OshiTest {
	static final SystemInfo si = new SystemInfo();
	MyHardwareAbstractionLayer myHal = new MyHardwareAbstractionLayer();

	@Before
	public void getHardware() {
		myHal.getHardware(si);
	}

	// The number after key on its line of a /proc file.
	static long procValue(String file, String key) throws Exception {
		return Long.parseLong(Files.readAllLines(Paths.get(file)).stream().filter(l -> l.startsWith(key)).findFirst().get().split("\\s+")[1]);
	}

	/**
	 * Every call on the returned object goes to handler, which decides the result by method name.
	 */
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	static NetworkIF netIF(String name, String[] ipv4, String[] ipv6, long inDrops) {
		// Any method other than the three named ones returns inDrops as a Long, which is what
		// getInDrops reads.
		return proxy(NetworkIF.class, (p, method, args) -> method.getName().equals("getName") ? name
				: method.getName().equals("getIPv4addr") ? ipv4 : method.getName().equals("getIPv6addr") ? ipv6 : (Object) inDrops);
	}

	static HardwareAbstractionLayer halOf(NetworkIF... netList) {
		// getDiskStores returns no disks; every other method, getNetworkIFs included, returns the
		// given interfaces.
		return proxy(HardwareAbstractionLayer.class,
				(p, method, args) -> method.getName().equals("getDiskStores") ? Collections.emptyList() : Arrays.asList(netList));
	}

	@Test
	public void infoListsProcessesDisksAndInterfaces() throws Exception {
		// The limit of -1 keeps trailing empty sections. Part 0 is "1", part 1 lists processes as
		// "name (pid),", and part 2 lists the disk names.
		String[] parts = OshiUtil.createInfo(si).split("\r", -1);
		assertEquals("1", parts[0]);
		assertTrue(parts[1].contains(" (" + si.getOperatingSystem().getProcessId() + "),"));
		for (HWDiskStore disk : MyHardwareAbstractionLayer.hal.getDiskStores()) {
			assertTrue(parts[2].contains(disk.getName() + ","));
		}
	}

	@Test
	public void interfaceShowsItsFirstIPv4ElseItsFirstIPv6() throws Exception {
		// Interface a has both address kinds, b only IPv6 and c none.
		MyHardwareAbstractionLayer.hal = halOf(netIF("a", new String[] { "192.0.2.1", "192.0.2.9" }, new String[] { "2001:db8::1" }, 0),
				netIF("b", new String[0], new String[] { "2001:db8::2", "2001:db8::9" }, 0), netIF("c", new String[0], new String[0], 0));
		String[] parts = OshiUtil.createInfo(si).split("\r", -1);
		// c is left out because it has no address, and a shows its IPv4 even though it also has an
		// IPv6.
		assertEquals("a (192.0.2.1),b (2001:db8::2),", parts[3]);
	}

	@Test
	public void anErrorBecomesAnExceptionAndOtherExceptionsPass() {
		for (Throwable thrown : new Throwable[] { new OutOfMemoryError("no room"), new IllegalStateException() }) {
			// Throws on every call, so createInfo fails at its first call on hal.
			MyHardwareAbstractionLayer.hal = proxy(HardwareAbstractionLayer.class, (p, method, args) -> {
				throw thrown;
			});
			try {
				OshiUtil.createInfo(si);
				fail();
			} catch (Exception e) {
				if (thrown instanceof Error) {
					assertEquals("Error: no room", e.getMessage());
				} else {
					assertSame(thrown, e);
				}
			}
		}
	}

	@Test
	public void cpuCountsTheLogicalProcessors() throws Exception {
		// /proc/cpuinfo has one "processor" line per logical CPU.
		long processors = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream().filter(l -> l.startsWith("processor")).count();
		assertEquals(processors, myHal.getCPUNum());
		assertEquals(processors, myHal.getCentralProcessor().getLogicalProcessorCount());
	}

	@Test
	public void memoryIsTheMachines() throws Exception {
		// /proc/meminfo gives kB, hence the factor of 1024.
		assertEquals(procValue("/proc/meminfo", "MemTotal:") * 1024, myHal.getMemory().getTotal());
	}

	@Test
	public void diskIsFoundByNameIgnoringCase() {
		// Uses the first disk of the real layer, so at least one disk must exist.
		String name = MyHardwareAbstractionLayer.hal.getDiskStores().get(0).getName();
		assertEquals(name, myHal.getHWDiskStore(name.toUpperCase()).getName());
		assertNull(myHal.getHWDiskStore("nodisk"));
	}

	@Test
	public void networkInterfaceIsFoundByNameIgnoringCase() {
		MyHardwareAbstractionLayer.hal = halOf(netIF("a", null, null, 0), netIF("b", null, null, 0));
		assertEquals("a", myHal.getNetworkIFs("A").getName());
		assertNull(myHal.getNetworkIFs("c"));
	}

	@Test
	public void rxDroppedIsNewerLessOlder() {
		assertEquals(20, myHal.getRxDropped(netIF("eth0", null, null, 120), netIF("eth0", null, null, 100)));
	}

	@Test
	public void processCpuLoadIsMeasuredBetweenSnapshots() {
		OSProcess lastProcess = si.getOperatingSystem().getCurrentProcess();
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			Math.sqrt(end);
		}
		// Load is expected to exceed 0.5, that is, more than half of one core during the 500 ms
		// spin.
		assertTrue(myHal.getProcessCpuLoadBetweenTicks(si.getOperatingSystem().getCurrentProcess(), lastProcess) > 0.5);
	}

	@Test
	public void majorFaultsAreTheProcesss() throws Exception {
		// Taken before /proc is read, so the later count can only be equal or larger.
		long faults = myHal.getMajorFaults(si.getOperatingSystem().getCurrentProcess());
		String stat = new String(Files.readAllBytes(Paths.get("/proc/self/stat")));
		// majflt, the 10th field after the ")" that closes the name; it only grows.
		long after = Long.parseLong(stat.substring(stat.lastIndexOf(')') + 2).split(" ")[9]);
		assertTrue(faults + " > " + after, faults <= after);
	}

	@Test
	public void swapIsTheMachines() throws Exception {
		MyVirtualMemory vm = myHal.getVirtualMemory();
		long total = procValue("/proc/meminfo", "SwapTotal:") * 1024;
		assertEquals(total, vm.getSwapTotal());
		// Used swap is total minus free.
		assertEquals(total - procValue("/proc/meminfo", "SwapFree:") * 1024, vm.getSwapUsed());
		// The trailing space keeps "pswpin" from matching any longer key that starts with it.
		assertEquals(procValue("/proc/vmstat", "pswpin "), vm.getSwapPagesIn());
		assertEquals(procValue("/proc/vmstat", "pswpout "), vm.getSwapPagesOut());
	}
}
