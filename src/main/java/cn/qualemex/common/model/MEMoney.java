/*
 * Immutable amount kept in fen, which are hundredths of a yuan, and converted to yuan when asked.
 */
package cn.qualemex.common.model;

import java.math.BigDecimal;

/**
 * 人民币金额，内部以分保存
 */
public class MEMoney {
	private static final BigDecimal FEN_PER_YUAN = new BigDecimal(100);

	private final BigDecimal fen;

	private MEMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static MEMoney createFromRMBFen(BigDecimal fen) {
		return new MEMoney(fen);
	}

	/** 以元为单位的金额，例如 600 分为 6.00 元 */
	public BigDecimal valueOfRMBYuan() {
		// Keeps two decimals and rounds half-up: 1999 fen gives 19.99, and 0.5 fen gives 0.005,
		// which rounds to 0.01.
		return fen.divide(FEN_PER_YUAN, 2, BigDecimal.ROUND_HALF_UP);
	}
}
