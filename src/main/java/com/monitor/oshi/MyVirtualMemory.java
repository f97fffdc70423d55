/*
 * Reads swap size, swap use and paging counts from the virtual memory of the shared static
 * hardware layer, captured once at construction.
 */
package com.monitor.oshi;

import oshi.hardware.VirtualMemory;

public class MyVirtualMemory {
	//虚拟内存
	VirtualMemory vm;

	public MyVirtualMemory() {
		
		vm = MyHardwareAbstractionLayer.hal.getMemory().getVirtualMemory();
	}

	public long getSwapTotal() {
		return vm.getSwapTotal();
	}
	
	public long getSwapUsed() {
		return vm.getSwapUsed();
	}

	public long getSwapPagesIn() {
		return vm.getSwapPagesIn();
	}

	public long getSwapPagesOut() {
		return vm.getSwapPagesOut();
	}
}
